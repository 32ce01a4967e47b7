package sensory;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Display helpers.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * The display's rotation in degrees (0, 90, 180 or 270).
     */
    public static int getRotationDegrees(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
            default:
                return 0;
        }
    }

    /**
     * The current screen orientation as an ActivityInfo.SCREEN_ORIENTATION_* value: PORTRAIT,
     * REVERSE_PORTRAIT, LANDSCAPE or REVERSE_LANDSCAPE.
     */
    public static int getRotation(Context context) {
        int degrees = getRotationDegrees(context);
        boolean portrait = context.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
        // A rotation of 180 or 270 degrees is the reverse of the orientation it shows.
        boolean reverse = degrees == 180 || degrees == 270;
        if (portrait) {
            return reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
