/*
 * Fragment host whose FragmentListener methods do nothing: toolbar, tab and navigation requests
 * are ignored, and both tab layout getters return null, so callers must handle null. Back handling
 * always runs prepareBackPress, then consumes the press while the container fragment is Verifiable
 * and not locked, and otherwise falls through to the default handling.
 */
package sensory;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.veldenia.tsapplock.ui.widget.CustomTabLayout;
import com.veldenia.vvutils.R;

/**
 * Activity that hosts fragments without tab or toolbar controls.
 */
public class TabbedActivity extends BaseActivity implements BaseFragment.FragmentListener {

    @Override
    public final void setToolbarVisible(boolean visible) {

    }

    @Override
    public final void setTabPosition(int position) {

    }

    @Override
    public final void setNavigationVisible(boolean visible) {

    }

    @Override
    public final TabLayout getTabLayout() {
        return null;
    }

    @Override
    public final CustomTabLayout getCustomTabLayout() {
        return null;
    }

	@Override
	public void onBackPressed() {
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
		prepareBackPress();

		if(currentFragment instanceof Verifiable ) {
			final boolean fragmentCanBeClosed = !((Verifiable) currentFragment).isLocked();
			if(fragmentCanBeClosed) {
				return;
			}
		}

		super.onBackPressed();
	}
}
