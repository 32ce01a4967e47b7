/*
 * Base full-screen activity that hosts a RecognizerFragment. It hides the action bar, turns off
 * transition animations, copies the session config from the launching intent into the fragment's
 * arguments, and finishes when the fragment fires its event. Just before finishing, it sets the
 * activity result from the fragment's result code and intent.
 */
package sensory;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.vvutils.R;

public abstract class RecognizerActivity<T extends MultiRecognizer, P extends BaseSessionConfig<T>> extends BaseActivity
		implements ListenerFragment.Listener, SessionController.Listener<T, P> {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionbar = getDelegate().getSupportActionBar();
		if (actionbar != null) {
			actionbar.hide();
		}
		overridePendingTransition(0, 0); // disable start animation

		// Full screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The orientation is locked only on API levels above 17.
		if (Build.VERSION.SDK_INT > 17)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

		setContentView(getLayoutId());
		// pass the request from the launching intent on to the fragment's arguments
		RecognizerFragment<T, P> fragment = getRecognizerFragment();
		// getArguments is never null here, because the RecognizerFragment constructor always sets
		// an empty Bundle. getRequest later restores the config from this same key.
		fragment.getArguments().putParcelable(BaseSessionConfig.KEY, getIntent()
				.getParcelableExtra(BaseSessionConfig.KEY));
	}

	protected abstract int getLayoutId();

	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(0, 0); // disable exit animation
	}

	@Override
	public void onEvent() {
		finish();
	}

	@Override
	public void finish() {
		// The result is copied only when the layout holds a RecognizerFragment; otherwise the
		// activity finishes with whatever result it already has.
		RecognizerFragment sf = getRecognizerFragment();
		if (sf != null) {
			int rc = sf.getResultCode();
			Intent ri = sf.getResultIntent();
			setResult(rc, ri);
		}

		super.finish();
	}

	@Override
	public final void onConfigured(P cfg) {
	}

	public final RecognizerFragment<T, P> getRecognizerFragment() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.recognizer_fragment);
		if (f instanceof RecognizerFragment) {
			return (RecognizerFragment) f;
		} else {
			return null;
		}
	}

	@Override
	public final void onStarted(P cfg, T sm) {
	}

	@Override
	public void onFinished(ExitReason reason, T sm) {
	}

	@Override
	public final void onIdle() {
	}

}
