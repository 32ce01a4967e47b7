/*
 * Shows the enrollment library as pages in a ViewPager, with icon tabs from the host's
 * CustomTabLayout. Each resume clears the badge count by posting a BadgeCountChangedEvent of 0 and
 * shows the toolbar; each pause hides it again. A page listener records whether page 1 was ever
 * selected, and onDestroyView sends an OPEN_USER_DETAILS event carrying that flag.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.BadgeCountChangedEvent;
import com.veldenia.tsapplock.ui.widget.CustomTabLayout;
import com.veldenia.vvlock.logging.VVEventType;

import javax.inject.Inject;

import sensory.LoggedEvent;
import com.squareup.otto.Bus;
import sensory.BaseFragment;
import sensory.LibTypePagerAdapter;

public class EnrollmentLibraryFragment extends BaseFragment {
    @Inject public Bus eventBus;
    @Bind(R.id.viewpager) ViewPager viewPager;
    private LibTypePagerAdapter pagerAdapter;
    /**
     * Set once page 1 is selected and never cleared afterwards, not even when the view is
     * recreated.
     */
    boolean voiceTabSelected = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected here so the event bus is available by the time onResume() posts to it.
        VVApplication.component.injectEnrollmentLibraryFragment(this);
    }

    @Override
    public final int getTitleResId() {
        return R.string.title_enrlomment_lib;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment returns to the foreground, not only the first time it is
        // shown.
        eventBus.post(new BadgeCountChangedEvent(0));
        listener.setToolbarVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        listener.setToolbarVisible(false);
    }



    /**
     * Logged from onDestroyView(). openFace is always true. openVoice is true if page 1 was selected at any
     * time during this fragment's lifetime.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoggedEvent event = new LoggedEvent(VVEventType.OPEN_USER_DETAILS);
        event.addAttribute("openFace", true);
        event.addAttribute("openVoice", voiceTabSelected);
        VVApplication.component.getEventLogger().sendEvent(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_enrollment_lib, container, false);
        ButterKnife.bind(this, fragmentView);
        // Kept in a field so its iconResIds can be passed to the tab layout below; the child
        // fragment manager scopes the page fragments to this fragment.
        pagerAdapter = new LibTypePagerAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Only page 1 sets the flag; selecting any other page leaves it as it is.
                if(position == 1){
                    voiceTabSelected = true;
                }
            }
        });
        final CustomTabLayout customTabLayout = listener.getCustomTabLayout();
        // Without a custom tab layout the pager has no tabs, but swiping between pages still
        // works.
        if(customTabLayout != null){
            customTabLayout.setupWithIcons(viewPager, pagerAdapter.iconResIds);
        }
        return fragmentView;
    }
}
