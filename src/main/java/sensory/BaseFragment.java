/*
 * Base for the app's fragments. It injects the event logger on create and sets the MainActivity
 * title from getTitleResId on resume. While attached it holds the host Activity as its
 * FragmentListener, and after detach it holds a no-op listener.
 */
package sensory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.ui.activities.MainActivity;
import com.veldenia.tsapplock.ui.widget.CustomTabLayout;
import com.veldenia.vvlock.logging.VVEventLogger;

import javax.inject.Inject;

public abstract class BaseFragment extends Fragment implements TitleProvider {

    @Inject
    protected VVEventLogger eventLogger;

    protected FragmentListener listener;

    /**
     * Injection runs after super.onCreate, so eventLogger is null until then; VVApplication.component
     * must already be set.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        VVApplication.component.injectBaseFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Update the activity title when shown inside MainActivity
        Activity act = getActivity();
        // Other hosts keep their own title; the title string comes from the subclass's resource
        // id.
        if ( act instanceof MainActivity ) {
            act.setTitle(getString(this.getTitleResId()));
        }
    }

    @Override
    public final void onAttach( Context context ) {
        super.onAttach( context );
        try {
            // Use Activity instance if it is as FragmentListener
            if (context instanceof Activity) {
                listener = (FragmentListener) context;
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException(context.getClass().getSimpleName() + " " +
                    "does not implement " + FragmentListener.class.getSimpleName() + " interface");
        }

    }

    public interface FragmentListener extends FragmentListenerBase {
        void onFragmentAttached(Fragment fragment, boolean b);

        void setToolbarVisible(boolean b);

        void setTabPosition(int i);

        void setNavigationVisible(boolean b);

        TabLayout getTabLayout();

        CustomTabLayout getCustomTabLayout();
    }

    @Override
    public void onDestroyView() {
        // The listener is told only when the view is destroyed while the fragment is not being
        // removed.
        if (!isRemoving()) {
            listener.onFragmentViewDestroyed();
        }
        super.onDestroyView();
        // Unbinding after super.onDestroyView releases this fragment's ButterKnife view bindings.
        ButterKnife.unbind(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // After detach, callbacks made through listener reach this no-op object rather than the
        // old Activity.
        listener = new BaseFragment.NoOpFragmentListener();
    }


    /**
     * Each method does nothing and both tab-layout getters return null, so callers must handle
     * null while the fragment is detached.
     */
    public static final class NoOpFragmentListener extends DefaultFragmentListener implements FragmentListener {

        @Override
        public void onFragmentAttached(Fragment fragment, boolean b) {}

        @Override
        public void setToolbarVisible(boolean b) {}

        @Override
        public void setTabPosition(int i) {}

        @Override
        public void setNavigationVisible(boolean b) {}

        @Override
        public TabLayout getTabLayout() {
            return null;
        }

        @Override
        public CustomTabLayout getCustomTabLayout() {
            return null;
        }
    }
}
