package sensory;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.veldenia.tsapplock.R;

/**
 * Static utilities for Activities.
 */
public final class ActivityUtils {
	private ActivityUtils() {
	}

	/**
	 * Start activity with transition.
	 * 
	 * @param context
	 *            the context
	 * @param intent
	 *            the intent
	 */
	public static void startActivityWithTransition(Context context, Intent intent) {
		// ActivityOptions and startActivity with a Bundle need API 16; older versions start
		// without the custom animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(context, R.anim.fade_in,
					R.anim.disappear);
			context.startActivity(intent, activityOptions.toBundle());
		} else {
			context.startActivity(intent);
		}
	}

	/**
	 * Start activity with the no-animation flag set.
	 * 
	 * @param context
	 *            the context
	 * @param intent
	 *            the intent
	 */
	public static void startActivityWithoutHistory(Context context, Intent intent) {
		// Only suppresses the animation; the caller's intent is changed in place.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	/**
	 * Hide the keyboard.
	 * 
	 * @param view
	 *            the view
	 * @param context
	 *            the context
	 */
	public static void hideKeyboard(View view, Context context) {
		// A null view does nothing. Focus is cleared first, then the keyboard is hidden for the
		// view's window.
		if (view != null) {
			view.clearFocus();
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	public static void showKeyboard(final View textInputView, final Context context) {
		// textInputView must not be null. Focus is requested before the keyboard is asked for,
		// since the input method is shown for the focused view.
		textInputView.requestFocus();
		textInputView.requestFocusFromTouch();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(0, 0);
			imm.showSoftInput(textInputView, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Sets or clears the fullscreen window flag for the specified activity.
	 * 
	 * @param activity
	 *            The activity
	 * @param fullscreen
	 *            true clears the fullscreen flag, false sets it
	 */
	public static void setFullscreen(final Activity activity, final boolean fullscreen) {
		if (activity != null) {
			Window window = activity.getWindow();
			if (window != null) {
				if (fullscreen) {
					window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
			}
		}
	}

}
