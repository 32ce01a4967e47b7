package com.veldenia.tsapplock.ui.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.TabSwitchedEvent;
import com.veldenia.tsapplock.ui.adapter.MenuOptionAppLock;
import com.veldenia.tsapplock.ui.fragments.AdvancedSettingsFragment;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import com.squareup.otto.Bus;
import sensory.BaseNavigationDrawerFragment;
import sensory.BooleanTask;
import sensory.FragmentNavigationDrawerBinding;
import sensory.GlobalProtectionController;
import sensory.MenuAdapter;
import sensory.MenuOption;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragmentNew extends BaseNavigationDrawerFragment {

    @Inject
    public GlobalProtectionController protectionController;
    @Inject
    public Bus eventBus;
    @Inject
    public BooleanTask<Boolean, Void> checkedListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields are injected only after super.onCreateView; protectionController, eventBus and
        // checkedListener are null before this point.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        VVApplication.component.injectNavigationDrawerFragment(this);

        final FragmentNavigationDrawerBinding mBinding = FragmentNavigationDrawerBinding.bind(view);
        mBinding.setAppLockController(protectionController);
        mBinding.setAppLockEnabled(checkedListener.observable);
        return view;
    }

    @Override
    protected final ArrayAdapter<MenuOption> createMenuAdapter() {
        return new MenuAdapter(getActivity().getApplicationContext());
    }

    @Override
    public final void selectItem(int position) {
        // Calls made before the adapter exists are ignored.
        if(menuAdapter == null) {
            return;
        }
        final MenuOptionAppLock item = (MenuOptionAppLock) menuAdapter.getItem(position);
        // Read before super.selectItem so the row checked before this selection can be restored.
        final int prevIdx = selectedIndex;

        super.selectItem(position);
        // Options that do not switch the main content keep the previous item checked
        if (item != null && (item.fragmentClass == AdvancedSettingsFragment.class || item.action != null)) {
            menuList.setItemChecked(prevIdx, true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered in onResume() and unregistered in onPause() in reverse order, so events reach the adapter
        // and this fragment only between the two.
        eventBus.register(menuAdapter);
        eventBus.register(this);
    }

    @Override
    public final void onPause() {
        eventBus.unregister(this);
        eventBus.unregister(menuAdapter);
        super.onPause();
    }

    @Subscribe
    public void onTabSwitched(final TabSwitchedEvent event) {
        // tabIdx is used directly as the list position, so tab order must match menu order.
        menuList.setItemChecked(event.tabIdx, true);
    }

}
