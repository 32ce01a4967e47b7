/*
 * Shows the apps that can be locked. They are fed by an injected LoadedList whose results arrive
 * as SortedAppsLoadedEvent on the Otto bus. onCreateView injects dependencies and binds views,
 * onViewCreated wires the adapter and starts loading, and while resumed the fragment stays
 * registered on the bus and asks the loader to repost its cached result. A progress view tracks
 * whether the adapter is empty. When the second tab is shown, or on pause unless that tab has
 * already logged, a background thread counts lock levels and queues an OPEN_APPS_LIST event.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.SortedAppsLoadedEvent;
import com.veldenia.tsapplock.events.TabSwitchedEvent;
import com.veldenia.tsapplock.ui.adapter.ApplicationAdapter;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.logging.VVEventType;

import java.util.List;

import javax.inject.Inject;

import sensory.AppLockEntry;
import com.squareup.otto.Bus;
import sensory.BaseFragment;
import sensory.LoadedList;
import sensory.LoggedEvent;
import sensory.SecuredActivity;
import com.squareup.otto.Subscribe;
import sensory.ViewUtils2;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ManageAppsFragment extends BaseFragment {
    @Inject public Bus eventBus;
    @Inject public LoadedList<List<AppLockEntry>> appsLoader;
    @Bind(R.id.application_listview) RecyclerView listView;
    @Bind(R.id.security_list_header_ll) View listHeader;
    @Bind(R.id.empty_progress) View emptyListView;

    private ApplicationAdapter appsAdapter;
    /**
     * Set when tab 1 is shown and cleared on tab 0, so onPause skips a summary that the tab switch
     * has already logged.
     */
    private boolean myLockTabShown = false;

    public static ManageAppsFragment newInstance() {
        return new ManageAppsFragment();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appsAdapter = new ApplicationAdapter(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only onChanged is overridden, so range notifications such as item inserts do not refresh
        // the empty view.
        appsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public final void onChanged() {
                super.onChanged();
                updateEmptyState();
            }
        });
        listView.setAdapter(appsAdapter);
        // Runs once before any data arrives, so the progress view reflects the adapter's state
        // from the start.
        updateEmptyState();
        // appsLoader is injected in onCreateView, which runs before onViewCreated, so it is set
        // here.
        appsLoader.startLoading();
    }

    private void logAppsSummary() {
        FragmentActivity activity = getActivity();
        // No summary is logged while a SecuredActivity is launching its security check.
        if (activity instanceof SecuredActivity && ((SecuredActivity) activity).isSecurityCheckLaunching()) return;

        new Thread(() -> {
            // The fields are copied into locals and null-checked on the worker thread, so the
            // event is dropped if either is missing.
            ApplicationAdapter adapter = appsAdapter;
            VVEventLogger logger = eventLogger;
            if (adapter == null || logger == null) return;
            LoggedEvent event = new LoggedEvent(VVEventType.OPEN_APPS_LIST);
            int lockConvenience = 0;
            int lockTrulySecure = 0;
            // MEDIUM counts as truly secure and LOW as convenience; any other level adds only to
            // numApps. For example, MEDIUM, LOW, LOW gives numApps 3, lockTrulySecure 1 and
            // lockConvenience 2.
            for (AppLockEntry app : adapter.apps) {
                switch (app.getEffectiveAuthLevel()) {
                    case MEDIUM:
                        ++lockTrulySecure;
                        break;
                    case LOW:
                        ++lockConvenience;
                        break;
                }
            }
            event.addAttribute("numApps", adapter.apps.size());
            event.addAttribute("lockConvenience", lockConvenience);
            event.addAttribute("lockTrulySecure", lockTrulySecure);
            logger.queueEvent(event);
        }).start();
    }

    final void updateEmptyState() {
        ViewUtils2.setVisible(emptyListView, appsAdapter.isEmpty());
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_applications_list, container, false);
        // Injection comes before binding and before onViewCreated, which needs appsLoader and
        // eventBus.
        VVApplication.component.injectManageAppsFragment(this);
        ButterKnife.bind(this, view);
        // set elevation on the list header
        ViewCompat.setElevation(listHeader, ViewUtils2.dpToPx(4.0F, getActivity()));

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Registering before postCachedResult lets any event posted from the cached result reach
        // onSortedAppsLoadedEvent, because Otto delivers only to registered subscribers.
        eventBus.register(this);
        appsLoader.postCachedResult();

    }

    @Override
    public final void onPause() {
        // Unregistered first, so no loaded-apps event reaches the adapter after pause.
        eventBus.unregister(this);
        if(!myLockTabShown){
            logAppsSummary();
        }
        super.onPause();
    }

    /**
     * Logs the apps summary when the second tab is shown.
     */
    @Subscribe
    public void onTabSwitchToMyLockEvent(TabSwitchedEvent event) {
        // Any tab index other than 0 or 1 leaves the flag unchanged.
        if (event.tabIdx == 1){
            logAppsSummary();
            myLockTabShown=true;
        } else if(event.tabIdx == 0){
            myLockTabShown=false;
        }
    }

    @Subscribe
    public void onSortedAppsLoadedEvent(SortedAppsLoadedEvent event) {
        List<AppLockEntry> response = event.getResponse();
        appsAdapter.setApps(response);
        // Halts any scroll still running over the list once the new apps are set.
        listView.stopScroll();
    }

    @Override
    public final int getTitleResId() {
        return R.string.title_applications;
    }
}
