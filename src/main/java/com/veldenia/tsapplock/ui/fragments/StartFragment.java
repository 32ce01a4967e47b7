/*
 * Runs the welcome page of the setup wizard. Ticking the terms box opens GdprActivity for consent
 * and, 450 ms later, plays a circular reveal that replaces the checkbox area with the start
 * button. Pressing start posts a bus event that moves the wizard to CHOOSE_PHRASE. If the GDPR
 * screen comes back without acceptance, the activity is closed. A long press on the logo opens an
 * About dialog of legal notices. Each onStop queues a WELCOME_SCREEN event with startPressed,
 * which is reset on each onStart, and agreedToEula.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.byoutline.secretsauce.views.CheckableFrameLayout;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.ChangeWizardFragmentEvent;
import com.veldenia.tsapplock.model.WizardFragmentModel;
import com.veldenia.tsapplock.ui.activities.GdprActivity;
import com.veldenia.tsapplock.ui.activities.TermsNoticesActivity;
import com.veldenia.tsapplock.ui.adapter.LegalNoticesAdapter;
import com.veldenia.vvlock.logging.VVEventType;

import sensory.DismissDialogListener;
import sensory.LoggedEvent;
import sensory.RevealAnimations;
import sensory.RevealAnimator;
import sensory.ScrollToTopRunnable;
import sensory.ViewUtils2;

public class StartFragment extends WizardFragment {
    /**
     * Set true on every onCreateView and never cleared in this class, so ticking the box on a
     * built view opens the GDPR screen.
     */
    boolean firstLaunch;
    @Bind(R.id.agree_terms_chfl) CheckableFrameLayout agreeChfl;
    @Bind(R.id.agree_terms_container) View agreeTermsContainer;
    @Bind(R.id.start_wizard) View startWizardBtn;
    @Bind(R.id.start_get_start_tv) View getStartTv;
    @Bind(R.id.start_show_policies_tv) View showPoliciesTv;
    private boolean agreedToEula = false;
    private boolean startPressed;
    /**
     * Recomputed on every activity result; it is true only when request 5003 came back RESULT_OK
     * with a true or missing result extra.
     */
    boolean gdprAccepted = false;

    public static StartFragment newInstance() {
        return new StartFragment();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        firstLaunch = true;
        View view = inflater.inflate(R.layout.fragment_start, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public final WizardFragmentModel.WizardPage getWizardPage() {
        return WizardFragmentModel.WizardPage.WELCOME;
    }

    @Override
    public final void onResume() {
        super.onResume();
        agreeChfl.setChecked(false);
    }

    @OnClick(R.id.start_show_policies_tv)
    public void onShowPoliciesClick() {
        TermsNoticesActivity.showTermsAndConditions(getActivity(), "start_screen");
    }


    @OnClick(R.id.agree_terms_chfl)
    public void onAgreeTermsChecked(CheckableFrameLayout item) {
        agreedToEula = item.isChecked();
        if (agreedToEula) {
            // Made unclickable once ticked, so a click cannot withdraw the agreement or start the
            // reveal a second time.
            item.setClickable(false);
            if (firstLaunch) {
                Intent intent = new Intent(getActivity(), GdprActivity.class);
                // Checked before startActivityForResult, which needs a host so the result can come
                // back to this fragment.
                if (getHost() == null) {
                    throw new IllegalStateException("Fragment " + this + " not attached to Activity");
                }
                startActivityForResult(intent, 5003);
            }

            // Posted on the container, so the reveal runs on the UI thread 450 ms later, whether
            // or not the GDPR activity was started.
            agreeTermsContainer.postDelayed(revealAnimation, 450);
        }
    }

    @OnClick(R.id.start_wizard)
    public void onStartWizardClick() {
        // Read by the analytics event in onStop; onStart resets it.
        startPressed = true;
        bus.post(new ChangeWizardFragmentEvent(WizardFragmentModel.WizardPage.CHOOSE_PHRASE));
    }

    @OnLongClick(R.id.start_lock_logo)
    public boolean onApplockIcoClicked() {

        final Activity activity = getActivity();
        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_about, null);

        RecyclerView rv = ButterKnife.findById(dialogLayout, R.id.about_paragraphs_rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        LegalNoticesAdapter adapter = new LegalNoticesAdapter(activity);
        rv.setAdapter(adapter);

        AlertDialog aboutDialog = new AlertDialog.Builder(activity, R.style.AppLockDialogStyle)
                .setTitle(R.string.about_dlg_ttl)
                .setView(dialogLayout)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(R.string.about_dlg_ok, DismissDialogListener.DISMISS)
                .setCancelable(true)
                .create();

        dialogLayout.post(new ScrollToTopRunnable(dialogLayout));

        VVApplication.component.getEventLogger().logEvent(VVEventType.OPEN_ABOUT);

        aboutDialog.show();

        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        startPressed = false;
    }


     @Override
     public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

         // Reset first, so results for any other request code also count as a refusal.
         gdprAccepted = false;
         if (requestCode == 5003) {
             if (resultCode == Activity.RESULT_OK) {

                 // A missing extra defaults to true, so RESULT_OK without the extra counts as
                 // accepted.
                 gdprAccepted = intent.getBooleanExtra("result", true);

             }
         }

         if (!gdprAccepted) {
             // API 21 and up finish and remove the task. API 16 to 20 finish this activity and
             // those below it in the task with the same affinity. Older versions finish only this
             // activity.
             if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                 getActivity().finishAndRemoveTask();
             } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                 getActivity().finishAffinity();
             } else {
                 getActivity().finish();
             }
         }
     }

    private final Runnable revealAnimation = new Runnable() {
        @Override
        public void run() {
            CheckableFrameLayout agreeChfl = StartFragment.this.agreeChfl;
            // ButterKnife.unbind in onDestroyView nulls this field, so a run after the view is
            // gone does nothing.
            if (agreeChfl == null) return;
            // The reveal centre is in the checkbox's own coordinates; a 300 by 80 px box gives cx
            // 150 and cy 40.
            int cx = (agreeChfl.getRight() - agreeChfl.getLeft()) / 2;
            int cy = (agreeChfl.getBottom() - agreeChfl.getTop()) / 2;

            ViewUtils2.setVisible(startWizardBtn, true);

            // The larger side of the container is passed as the size; a 600 by 200 px container
            // gives 600.
            int size = Math.max(agreeTermsContainer.getWidth(), agreeTermsContainer.getHeight());
            RevealAnimator animation =
                    RevealAnimations.createReveal(startWizardBtn, cx, cy, size);

            animation.addListener(new RevealAnimator.RevealListener() {
                @Override
                public void onRevealEnd() {
                    ViewUtils2.setVisible(agreeTermsContainer, false);
                    // This callback comes about 850 ms after start and may follow onDestroyView,
                    // so the view is null-checked here.
                    if (showPoliciesTv != null) {
                        showPoliciesTv.setClickable(false);
                    }
                }
            });
            animation.setDuration(850);
            animation.start();

            showPoliciesTv.startAnimation(
                    AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_long));
            ViewUtils2.setVisible(getStartTv, true);
            getStartTv.startAnimation(AnimationUtils.loadAnimation(
                    getContext(), R.anim.fade_in_long));
        }
    };

    @Override
    public final void onStop() {
        super.onStop();
        LoggedEvent event = new LoggedEvent(VVEventType.WELCOME_SCREEN);
        // startPressed covers only the time since the last onStart, while agreedToEula keeps
        // whatever the last click set.
        event.addAttribute("startPressed", startPressed);
        event.addAttribute("agreedToEula", agreedToEula);
        eventLogger.queueEvent(event);
    }

    @Override
    public final int getTitleResId() {
        return R.string.empty;
    }
}
