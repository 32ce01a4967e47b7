package sensory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldenia.tsapplock.R;

/**
 * Base of the navigation drawer fragment: shows the menu built by {@link #createMenuAdapter()} in
 * the list of fragment_navigation_drawer, keeps the checked row across recreation, closes the
 * drawer on a selection and hands the selected option to the hosting activity.
 */
public abstract class BaseNavigationDrawerFragment extends Fragment {

    /**
     * Remembers the position of the selected item.
     */
    public static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Implemented by the activity hosting the drawer; it receives every selected option.
     */
    public interface NavigationDrawerCallbacks {
        Class<? extends Fragment> onMenuOptionSelected(MenuOption menuOption);
    }

    protected ArrayAdapter<MenuOption> menuAdapter;
    protected ListView menuList;
    protected int selectedIndex = 0;

    /**
     * Null while detached or when the activity does not take drawer selections.
     */
    private NavigationDrawerCallbacks callbacks;

    protected abstract ArrayAdapter<MenuOption> createMenuAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        menuList = (ListView) view.findViewById(R.id.menu_items);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                selectItem(position);
            }
        });
        menuAdapter = createMenuAdapter();
        menuList.setAdapter(menuAdapter);
        menuList.setItemChecked(selectedIndex, true);
        return view;
    }

    /**
     * Checks the row, closes the drawer and passes the option to the activity. A position without
     * an option keeps the previous row checked.
     */
    public void selectItem(int position) {
        if (menuAdapter == null) {
            return;
        }
        final MenuOption menuOption = position >= 0 && position < menuAdapter.getCount()
                ? menuAdapter.getItem(position) : null;
        if (menuOption != null) {
            selectedIndex = position;
            if (menuList != null) {
                menuList.setItemChecked(position, true);
            }
            closeDrawer();
            if (callbacks != null) {
                callbacks.onMenuOptionSelected(menuOption);
            }
        } else if (menuList != null) {
            menuList.setItemChecked(selectedIndex, true);
        }
    }

    /**
     * Closes the DrawerLayout that holds this fragment's view, if there is one.
     */
    public void closeDrawer() {
        final View view = getView();
        ViewParent parent = view != null ? view.getParent() : null;
        while (parent != null && !(parent instanceof DrawerLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((DrawerLayout) parent).closeDrawers();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = context instanceof NavigationDrawerCallbacks ? (NavigationDrawerCallbacks) context : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, selectedIndex);
    }
}
