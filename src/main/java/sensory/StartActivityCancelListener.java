/*
 * Shares one click listener, INSTANCE, that calls the static StartActivity.goToGetReady whichever
 * button was clicked; the private constructor prevents other instances.
 */
package sensory;

import android.content.DialogInterface;

import com.veldenia.tsapplock.ui.activities.StartActivity;

public final class StartActivityCancelListener implements DialogInterface.OnClickListener {
    public static final DialogInterface.OnClickListener INSTANCE = new StartActivityCancelListener();

    @Override
    public void onClick(DialogInterface dialogInterface, int clicked) {
        StartActivity.goToGetReady();
    }

    private StartActivityCancelListener() {}
}
