/*
 * Shows the help screen with a FAQ link and a support email link, and queues an OPEN_HELP
 * analytics event whose helpMethod attribute records how the user sought help. A click on either
 * link logs its method and sets mixpanelEventSent. If the view is destroyed without such a click,
 * and not just for a configuration change, the event is logged with "none". The flag is saved in
 * the instance state and restored in onCreateView, so a view rebuilt after rotation does not add a
 * second "none" event.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.ShowFeedbackEmailEvent;
import com.veldenia.tsapplock.events.ShowURLInWebActivity;
import com.veldenia.vvlock.logging.VVEventType;

import com.squareup.otto.Bus;
import sensory.BaseFragment;
import sensory.LoggedEvent;

public class HelpFragment extends BaseFragment {
    Bus eventBus;
    private static final String ARG_MIXPANEL_EVENT_SENT = "ARG_MIXPANEL_EVENT_SENT";
    /**
     * Becomes true once a link click has logged the visit, which stops onDestroyView from logging
     * "none" as well.
     */
    private boolean mixpanelEventSent = false;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_help, container, false);
        ButterKnife.bind(this, view);
        eventBus = VVApplication.component.getBus();
        if (savedInstanceState != null) {
            // Only a recreated fragment has a bundle, so a fresh view starts with the flag false.
            mixpanelEventSent = savedInstanceState.getBoolean(ARG_MIXPANEL_EVENT_SENT);
        }
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_MIXPANEL_EVENT_SENT, mixpanelEventSent);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A view destroyed for a configuration change is recreated, so the visit goes on.
        if (!mixpanelEventSent && !getActivity().isChangingConfigurations()) {
            logHelpOpened("none");
        }
    }

    @OnClick(R.id.help_faq_tv)
    public void onFAQClick() {
        logHelpOpened("FAQ");
        mixpanelEventSent = true;
        eventBus.post(new ShowURLInWebActivity("http://www.vendor.example/applock-support/"));
    }

    @OnClick(R.id.help_write_email_tv)
    public void onSupportEmailClick() {
        logHelpOpened("email");
        mixpanelEventSent = true;
        VVApplication.component.getBus().post(new ShowFeedbackEmailEvent());
    }

    /**
     * Static, so it needs no view or bus field and goes straight through the application
     * component's event logger.
     */
    private static void logHelpOpened(String method) {
        LoggedEvent event = new LoggedEvent(VVEventType.OPEN_HELP);
        event.addAttribute("helpMethod", method);
        VVApplication.component.getEventLogger().queueEvent(event);
    }

    @Override
    public final int getTitleResId() {
        return R.string.title_help;
    }
}
