/*
 * The confirm handler for a hard reset. It shows a full-screen wait popup, removes device admin,
 * resets the home activity and reports protection as off, then runs the reset on a new thread. The
 * popup is stored on the controller so ResetDialogRunnable can close it when the worker finishes.
 * Everything before the thread starts runs on the UI thread.
 */
package sensory;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.veldenia.tsapplock.R;

public final class ResetConfirmClickListener implements DialogInterface.OnClickListener {
    private final ResetProgressController controller;
    private final Activity activity;

    public final void onClick(DialogInterface dialog, int which) {
        ResetProgressController controller = this.controller;
        Activity activity1 = this.activity;
        // Closes the confirmation dialog before the popup is shown.
        dialog.dismiss();
        View decorView = activity1.getWindow().getDecorView();

        String waitForHardReset = activity1.getString(R.string.hard_reset_wait);

        PopupHolder popupHeld = new PopupHolder(decorView);
        popupHeld.message = waitForHardReset;
        popupHeld.autoHide = false;
        // Inflated with a null parent, so the layout's root parameters are not applied; the size
        // comes from the popup width and height set below.
        View contentView = ((LayoutInflater) popupHeld.ownerView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_progress_bar, null);

        // A tap on the content goes to PopupDismissListener with this holder; sticky is set on the
        // holder further down.
        contentView.setOnClickListener(new PopupDismissListener(popupHeld));
        final View icon = contentView.findViewById(R.id.pb_rotator_img);
        final TextView tv = (TextView) contentView.findViewById(R.id.custom_pb_text);

        if (popupHeld.message != null)
            tv.setText(popupHeld.message);
        else
            tv.setText("Please, wait..");

        final Animation anim = AnimationUtils.loadAnimation(popupHeld.ownerView.getContext(), R.anim.rotate_infinity);
        // The icon keeps spinning with no repeat limit.
        anim.setRepeatCount(Animation.INFINITE);
        icon.startAnimation(anim);

        popupHeld.anchorView = contentView;

        popupHeld.popupWindow.setContentView(popupHeld.anchorView);
        popupHeld.iconDrawable = ContextCompat.getDrawable(activity1, R.drawable.dim_triangle);
        if (popupHeld.anchorView == null)
            throw new IllegalStateException("Root must not be null!");

        // A background drawable is always set: the dim triangle, or an empty BitmapDrawable when
        // that can't be loaded.
        if (popupHeld.iconDrawable == null)
            popupHeld.popupWindow.setBackgroundDrawable(new BitmapDrawable(popupHeld.ownerView.getResources()));
        else
            popupHeld.popupWindow.setBackgroundDrawable(popupHeld.iconDrawable);
        // The popup fills the window, takes touches but not focus, and ignores outside touches, so
        // taps land on its content rather than on the activity below.
        popupHeld.popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupHeld.popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupHeld.popupWindow.setTouchable(true);
        popupHeld.popupWindow.setFocusable(false);
        popupHeld.popupWindow.setOutsideTouchable(false);
        popupHeld.popupWindow.setContentView(popupHeld.anchorView);
        popupHeld.popupWindow.setAnimationStyle(R.style.PopupWaitDialog);
        // Centered over the activity's decor view with zero offsets.
        popupHeld.popupWindow.showAtLocation(popupHeld.ownerView, Gravity.CENTER, 0, 0);
        // Stored so dismissProgress can close it later; sticky is set on that same held instance.
        controller.progressDialog = popupHeld;
        controller.progressDialog.sticky = true;
        Log.d("KILL_LIB", "start progress");
        PermissionUtils.removeDeviceAdmin(activity1);
        PermissionUtils.resetHomeActivity(activity1);
        // Runs before the reset thread starts, so listeners see protection as off before the reset
        // begins.
        controller.protectionListener.onProtectionChanged(false);
        (new Thread(new ResetWorkerRunnable(controller, activity1))).start();
    }

    public ResetConfirmClickListener(ResetProgressController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }
}
