package sensory;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.veldenia.vvutils.R;

/**
 * Base of the app's activities: a toolbar with its own title view, the fragment container
 * ({@code R.id.container}) with a back stack, the navigation drawer fragment and a progress view.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The toolbar set up by {@link #setupToolbar(int, int)}; null until then.
     */
    protected Toolbar toolbar;

    /**
     * Shows the activity title inside the toolbar; null when the layout has none.
     */
    protected TextView toolbarTitle;

    /**
     * The navigation drawer of this screen, found by {@link #setupTabs()}; null when the layout has
     * none.
     */
    protected BaseNavigationDrawerFragment navigator;

    private final BackStack backStack = new BackStack();

    /**
     * Uses the toolbar with the given id as the action bar. Its own title is hidden because the
     * activity title is shown in the title view.
     */
    protected void setupToolbar(int toolbarId, int titleId) {
        toolbar = (Toolbar) findViewById(toolbarId);
        toolbarTitle = (TextView) findViewById(titleId);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayShowTitleEnabled(false);
            }
        }
        refreshToolbar();
    }

    /**
     * Copies the current activity title into the toolbar's title view.
     */
    protected void refreshToolbar() {
        if (toolbarTitle != null) {
            toolbarTitle.setText(getTitle());
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        refreshToolbar();
    }

    /**
     * Enables or disables the toolbar's home button.
     */
    protected void setHomeEnabled(boolean enabled) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(enabled);
        }
    }

    /**
     * Finds the navigation drawer fragment of the layout.
     */
    protected void setupTabs() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        if (fragment instanceof BaseNavigationDrawerFragment) {
            navigator = (BaseNavigationDrawerFragment) fragment;
        }
    }

    /**
     * Replaces the content of the fragment container. With addToBackStack the previous content
     * comes back on Back.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows a fragment chosen from the navigation drawer; see {@link #showFragment}.
     */
    public void onFragmentAttached(Fragment fragment, boolean addToBackStack) {
        showFragment(fragment, addToBackStack);
    }

    public final BackStack getBackStack() {
        return backStack;
    }

    /**
     * Shows the progress view of the layout ({@code android.R.id.progress}), if it has one.
     */
    protected void showProgress() {
        setProgressVisible(true);
    }

    protected void hideProgress() {
        setProgressVisible(false);
    }

    private void setProgressVisible(boolean visible) {
        View progress = findViewById(android.R.id.progress);
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs before Back is handled: the soft keyboard is closed.
     */
    protected void prepareBackPress() {
        ActivityUtils.hideKeyboard(getCurrentFocus(), this);
    }

    /**
     * Called with the request and result code of every activity result.
     */
    protected void handleResult(int requestCode, int resultCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleResult(requestCode, resultCode);
    }

    /**
     * A fragment's list of unlock methods came up again: its input is gone, so is the keyboard.
     */
    public void onAuthMethodsShown() {
        ActivityUtils.hideKeyboard(getCurrentFocus(), this);
    }

    public void onFragmentViewDestroyed() {
        ActivityUtils.hideKeyboard(getCurrentFocus(), this);
    }

    /**
     * The fragment back stack of this activity.
     */
    public final class BackStack {
        /**
         * Pops every entry, so the container shows its bottom fragment again.
         */
        public void clear() {
            FragmentManager manager = getSupportFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        public int size() {
            return getSupportFragmentManager().getBackStackEntryCount();
        }
    }
}
