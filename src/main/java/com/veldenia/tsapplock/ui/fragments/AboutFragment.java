/*
 * Shows the About screen: version strings for the app, the SMMA library and vvutils, the library's
 * expiration time, a home package name, and several links. onCreateView binds the views, fetches
 * the event bus and logs the screen opening; onViewCreated then fills in the text. Link taps
 * either post an event on the bus for a web page or store listing, or open TermsNoticesActivity
 * directly. eventBus is set in onCreateView, so click handlers depend on that call having run.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.OpenAppInGooglePlayEvent;
import com.veldenia.tsapplock.events.ShowURLInWebActivity;
import com.veldenia.tsapplock.ui.activities.TermsNoticesActivity;
import com.veldenia.vvlock.logging.VVEventType;

import java.text.SimpleDateFormat;

import com.squareup.otto.Bus;
import sensory.AppUtils;
import sensory.BaseFragment;
import sensory.SmmaApi;

public class AboutFragment extends BaseFragment {

    @Bind(R.id.about_version_tv) TextView appVersionTv;
    @Bind(R.id.about_smma_version_tv) TextView smmaVersionTv;
    @Bind(R.id.about_vvutils_version_tv) TextView vvutilsVersionTv;
    @Bind(R.id.about_expires_tv) TextView expiresTv;
    @Bind(R.id.about_device_id_tv) TextView deviceIdTv;

    /**
     * Taken from the application component in onCreateView rather than injected.
     */
    Bus eventBus;

    @Override
    public final int getTitleResId() {
        return R.string.title_about;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, fragmentView);
        eventBus = VVApplication.component.getBus();
        VVApplication.component.getEventLogger().logEvent(VVEventType.OPEN_ABOUT);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set app version text
        appVersionTv.setText(getString(R.string.about_dlg_ver, AppUtils.getVersionName(getContext())));
        // Set SMMA version text
        smmaVersionTv.setText(getString(R.string.about_dlg_ver, SmmaApi.getVersion()));
        // The vvutils version is a fixed string, not read at runtime.
        vvutilsVersionTv.setText(getString(R.string.about_dlg_vvutils_ver, "4.2.0"));
        // Set expiration date
        long expire = SmmaApi.getExpiration();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z");
        String expStr = String.format(getString(R.string.smma_version_info),
                expire == 0 ? getString(R.string.smma_expire_never) : sdf.format(expire));
        expiresTv.setText(expStr);
        // The deviceIdTv row is filled with the package returned by getHomePackage.
        String homePkg = AppUtils.getHomePackage(getContext());
        deviceIdTv.setText(homePkg);

    }

    @OnClick(R.id.about_sensory_page_tv)
    public void onSensoryPageClick(){
        eventBus.post(new ShowURLInWebActivity("http://www.vendor.example"));
    }

    @OnClick(R.id.about_terms_and_conditions_tv)
    public void onTermAndCondsClick(){
        TermsNoticesActivity.showTermsAndConditions(getActivity(), "about_screen");
    }

    @OnClick(R.id.about_legal_notices_tv)
    public void onLegalNoticesClick(){
        // Legal notices log an event before opening, while terms and conditions do not.
        VVApplication.component.getEventLogger().logEvent(VVEventType.LEGAL_NOTICES);
        TermsNoticesActivity.showLegalNotices(getActivity());
    }


    @OnClick(R.id.about_voice_dial_google_play)
    public void onClickShowInGP(){
        // Both store buttons post the same event type with a package name and a display name;
        // whichever subscriber is on the bus handles opening the listing.
        eventBus.post(new OpenAppInGooglePlayEvent("com.example.voicedial",
                "VoiceDial"));
    }

    @OnClick(R.id.about_voice_selfie_google_play)
    public void onClickShowInGP2(){
        eventBus.post(new OpenAppInGooglePlayEvent("com.example.speech.camapp",
                "VoiceSelfie"));
    }

    @OnClick(R.id.about_privacy_policy_tv)
    public void onPrivacyPolicyClick(){
        eventBus.post(new ShowURLInWebActivity("https://www.vendor.example/company/privacy-policy/"));
    }
}
