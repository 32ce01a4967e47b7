/*
 * On API 26 and later it first registers the notification channel, then builds an auto-cancelling
 * notification whose tap starts StartActivity and posts it under a fixed id. Because the id is
 * fixed, calling show() again replaces a notification still showing rather than adding a second
 * one.
 */
package sensory;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.activities.StartActivity;

import javax.inject.Inject;

/**
 * Tells the user that the stored data could not be upgraded and AppLock has to be set up again;
 * tapping the notification opens the setup.
 */
public class AppNotificationBuilder {

    /**
     * Serves as both the notification id and the PendingIntent request code, so repeated calls
     * reuse the same slot and the same PendingIntent.
     */
    private static final int NOTIFICATION_ID = 123456;

    private final Context context;

    @Inject
    public AppNotificationBuilder(Context context) {
        this.context = context;
    }

    public void show() {
        // N_MR1 is API 25, so this runs from API 26 on, where a notification on an unregistered
        // channel is not shown; creating a channel whose id already exists does not add a
        // duplicate.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(NotificationHelper.channelID,
                    context.getString(com.veldenia.vvutils.R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent setupIntent = new Intent(context, StartActivity.class);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        setupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // BigTextStyle shows the whole message when expanded, while the content text is cut to one
        // line when collapsed; FLAG_UPDATE_CURRENT keeps an existing PendingIntent and replaces
        // its extras.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.channelID)
                .setSmallIcon(R.drawable.ic_tray)
                .setContentTitle(context.getString(com.veldenia.vvutils.R.string.app_name))
                .setContentText(context.getString(R.string.upgrade_failed_msg))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.upgrade_failed_msg)))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, setupIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
