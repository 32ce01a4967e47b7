/*
 * Hosts the applications screen as tabs in a ViewPager tied to the host's TabLayout. It relies on
 * the BaseFragment listener for the tab layout, the starting tab and navigation visibility.
 * onViewCreated runs before onActivityCreated, so the pager and tabs are set up before any
 * "tab_index_arg" argument selects the starting tab. When a tab layout exists, a page listener
 * logs, reloads or posts a TabSwitchedEvent as pages change.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.TabSwitchedEvent;
import com.veldenia.vvlock.logging.VVEventType;

import sensory.BaseFragment;
import sensory.TabsPagerAdapter;

public class AppListMyLockManageFragment extends BaseFragment {
    @Bind(R.id.viewpager) ViewPager viewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Logs the MY_LOCK event; the page listener calls it when page 1 is selected.
     */
    public static void logMyLockOpened() {
        VVApplication.component.getEventLogger().logEvent(VVEventType.MY_LOCK);
    }
    @Override
    public final int getTitleResId() {
        return R.string.title_applications;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_applications, container, false);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = getArguments();
        // Without this argument, the tab position is left as the host already has it.
        if (b != null && b.containsKey("tab_index_arg")) {
            int position = b.getInt("tab_index_arg");
            listener.setTabPosition(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden again in onPause(), so visibility follows the resume/pause pair.
        listener.setNavigationVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        listener.setNavigationVisible(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager ties the tab fragments' lifecycles to this fragment.
        viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager(), getActivity()));
        TabLayout tabLayout = listener.getTabLayout();
        // Without a tab layout the pager still swipes, but no page listener is added, so page
        // changes are neither logged nor posted.
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Page 1 logs My Lock and page 0 reloads the sorted apps list. Every page change
                    // posts a TabSwitchedEvent.
                    if (position == 1){
                        logMyLockOpened();
                    } else if(position == 0) {
                        VVApplication.component.getListProvider().startLoading();
                    }
                    VVApplication.component.getBus().post(new TabSwitchedEvent(position));
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            });
        }
    }
}
