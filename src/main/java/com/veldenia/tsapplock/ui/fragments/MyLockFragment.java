/*
 * Shows the current user's lock settings: a spinner of alternative unlock methods, preselected to
 * the one the user has, plus links to advanced settings and to redo enrollment. Choosing a spinner
 * entry opens ChangeAltActivity for that method and queues a matching analytics event.
 * Dependencies are injected before the views are bound, since onCreateView reads userStore right
 * after binding.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.ui.users.ChangeAltActivity;
import com.veldenia.tsapplock.ui.users.ReEnrollUserActivity;
import com.veldenia.vvlock.logging.VVEventType;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.ui.widget.UnlockView;
import com.veldenia.vvlock.ui.widget.UnlockView.LoginType;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import sensory.ActivityUtils;
import sensory.AppLockRepository;
import sensory.BaseFragment;
import sensory.LoggedEvent;
import sensory.SpinnerSelectionWatcher;
import sensory.ViewUtils2;

public class MyLockFragment extends BaseFragment {
    @Inject public AppLockRepository userStore;
    @Bind(R.id.my_lock_truly_secure_hint_tv) TextView trulySecureHint;
    @Bind(R.id.my_lock_alternate_unlock_spinner) AppCompatSpinner alternativeMethodSpinner;
    private ArrayAdapter<UnlockView.LoginType> methodAdapter;

    public static MyLockFragment newInstance() {
        return new MyLockFragment();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mylock, container, false);
        VVApplication.component.injectMyLockFragment(this);
        ButterKnife.bind(this, view);

        ArrayList<UnlockView.LoginType> values = new ArrayList<>();
        values.addAll(Arrays.asList(LoginType.values()));
        // Holds all LoginType values except NONE, in declaration order; spinner positions index
        // into this list.
        values.remove(LoginType.NONE);

        methodAdapter = new ArrayAdapter<>(getActivity(), R.layout.custom_spinner_item, values);
        alternativeMethodSpinner.setAdapter(methodAdapter);
        User user = userStore.getCurrentUser();
        // A stored pattern takes priority over the PIN flag, and PASS is the fallback. For
        // example, a user with no pattern and isPin true gets PIN.
        LoginType current = user.getPattern() != null ? LoginType.PATTERN : user.isPin() ? LoginType.PIN : LoginType.PASS;
        // current is always PATTERN, PIN or PASS, and all three are kept in values, so indexOf
        // finds it.
        alternativeMethodSpinner.setSelection(values.indexOf(current));
        SpinnerSelectionWatcher.attach(
        alternativeMethodSpinner,
        (parent, position) -> {
            ViewUtils2.log("Selected: " + position);
            // The item is read back from the adapter, so the position maps onto the values list
            // built above.
            LoginType loginType = (LoginType) parent.getItemAtPosition(position);
            ActivityUtils.startActivityWithTransition(getActivity(), ChangeAltActivity.createIntent(getActivity(), loginType));
            // The activity starts for every selection, but only the three methods below also queue
            // an event.
            switch (loginType){
                case PATTERN: {
                    eventLogger.queueEvent(new LoggedEvent(VVEventType.OPEN_PATTERN));
                    break;
                }
                case PASS: {
                    eventLogger.queueEvent(new LoggedEvent(VVEventType.OPEN_PASSWORD));
                    break;
                }
                case PIN: {
                    eventLogger.queueEvent(new LoggedEvent(VVEventType.OPEN_PIN));
                    break;
                }
            }
        });
        return view;
    }

    @OnClick(R.id.my_lock_advanced_settings)
    public void onAdvancedBtnClick(){
        listener.onFragmentAttached(AdvancedSettingsFragment.newInstance(), true);
    }


    @OnClick(R.id.my_lock_redo_enrollment_tv)
    public void reDoEnrollmentClick(){
        Intent intent = new Intent(getActivity(), ReEnrollUserActivity.class);
        Activity activity = getActivity();
        // ActivityOptions.makeCustomAnimation needs API 16, so older devices start the activity
        // without the fade transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, R.anim.fade_in, R.anim.disappear);
            // Started from the activity rather than the fragment, so request code 1 comes back to
            // the activity's onActivityResult.
            activity.startActivityForResult(intent, 1, options.toBundle());
        } else {
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    public final int getTitleResId() {
        return R.string.title_my_lock;
    }
}
