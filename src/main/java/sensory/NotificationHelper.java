/*
 * Builds the ongoing status notification and posts it. _buildNotification uses the enrollment text
 * and tray icon when isNotifyEnroll is set, and otherwise the running text and the plain tray
 * icon. Below API 27 it shrinks the launcher bitmap to the compat large-icon bounds, and it links
 * a tap to the package's launch intent or to StartActivity. On API 26 and later it also creates
 * the channel and posts the notification itself under NOTIFICATION_ID before returning it.
 * showNotification then posts the returned notification under the same id, so the second post
 * replaces the first.
 */
package sensory;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.activities.StartActivity;

/**
 * Builds and shows the app's ongoing notification.
 */

public final class NotificationHelper {

    /**
     * Channel id used both to create the channel and to tag the notification on API 26 and later.
     */
    public static final String channelID = "applock_notification_channel";
    /**
     * Both posts use this id, so each post replaces the earlier notification instead of adding
     * another one.
     */
    private static final int NOTIFICATION_ID = 123455;
    /**
     * Used as the PendingIntent request code, not as a notification id.
     */
    private static final int NEW_RUNNING_NOTIF_ID = 654321;

    public static Notification _buildNotification(Context context, boolean isNotifyEnroll) {
        int title;
        if (isNotifyEnroll) {
            title = R.string.dialog_new_enroll_shot_msg;
        } else {
            title = R.string.running;
        }
        final int notifyIcon = isNotifyEnroll ? R.drawable.ic_tray_new_shot : R.drawable.ic_tray;

        final long when = System.currentTimeMillis();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(com.veldenia.vvutils.R.string.app_name));
        builder.setContentText(context.getString(title));
        builder.setWhen(when);
        // The ticker always uses the running text, even for the enrollment notification.
        builder.setTicker(context.getString(com.veldenia.vvutils.R.string.app_name) + " " + context.getString(R.string.running));
        builder.setSmallIcon(notifyIcon);
        builder.setColor(ContextCompat.getColor(context, R.color.blue_genie));

        // decodeResource can return null; in that case the scaling is skipped and null is passed
        // to setLargeIcon.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        if (bitmap != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            Resources res = builder.mContext.getResources();
            int maxWidth = res.getDimensionPixelSize(android.support.compat.R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = res.getDimensionPixelSize(android.support.compat.R.dimen.compat_notification_large_icon_max_height);
            // Only bitmaps that exceed a bound are shrunk; smaller ones keep their size.
            if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
                // The smaller ratio fits both bounds and keeps the aspect ratio, and Math.max
                // prevents division by zero. Example: a 256x128 bitmap with 128x128 bounds gives
                // min(0.5, 1.0) = 0.5, so the result is 128x64.
                double shrinkFactor = Math.min(((double) maxWidth) / Math.max(1, bitmap.getWidth()),
                        ((double) maxHeight) / Math.max(1, bitmap.getHeight()));
                // Rounding up keeps each side at least one pixel.
                int scaledWidth = (int) Math.ceil(shrinkFactor * bitmap.getWidth());
                int scaledHeight = (int) Math.ceil(shrinkFactor * bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            }
        }
        builder.setLargeIcon(bitmap);

        // clicking on the notification takes user back to applock
        final PackageManager pm = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package has no launcher activity, hence
        // the fallback below.
        final Intent startAppLockIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (startAppLockIntent != null) {
            // FLAG_UPDATE_CURRENT reuses an existing pending intent with the same request code and
            // updates its extras.
            builder.setContentIntent(PendingIntent.getActivity(context, NEW_RUNNING_NOTIF_ID,
                    startAppLockIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            // StartActivity is used to represent your app if APP Launch intent is unavailable
            final Intent wizardIntent = new Intent(context, StartActivity.class);
            builder.setContentIntent(PendingIntent.getActivity(context, NEW_RUNNING_NOTIF_ID,
                    wizardIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // An ongoing notification cannot be swiped away by the user.
        builder.setOngoing(true);

        // Big text style lets the longer enrollment message wrap instead of being cut to one line.
        if (isNotifyEnroll) {
            final CharSequence tickerText = context.getText(title);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(tickerText));
        }

        // Notification channels exist from API 26, the first level above N_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Creating a channel with an id that already exists updates it and does not add a
            // second channel.
            NotificationChannel notificationChannel = new NotificationChannel(channelID, context.getString(com.veldenia.vvutils.R.string.app_name), importance);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelID);
            // This posts the notification here as well, under NOTIFICATION_ID, with its channel.
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }

        // Built anew after the channel id is set, so on API 26 and later the returned Notification
        // carries the channel id.
        return builder.build();

    }

    /**
     * Shows the notification.
     *
     * @param context Context to use when showing the notification
     */
    public static void showNotification(Context context, boolean isNotifyEnroll) {

        // On API 26 and later, this call has already posted the notification once.
        Notification notify = _buildNotification(context, isNotifyEnroll);

        // NotificationManagerCompat.notify picks the side channel when the notification asks for
        // it, and otherwise posts with a null tag, replacing the earlier notification.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notify);
    }
}
