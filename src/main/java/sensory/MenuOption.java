package sensory;

import android.support.v4.app.Fragment;

/**
 * An entry of the navigation drawer menu.
 */
public interface MenuOption {

    /**
     * The fragment shown when the entry is chosen, or null for entries that run an action.
     */
    Class<? extends Fragment> getFragmentClass();
}
