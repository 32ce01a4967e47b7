package com.veldenia.tsapplock.ui.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.ui.widget.UnlockView;

import javax.inject.Inject;

import sensory.TabbedActivity;
import sensory.ViewUtils;

/**
 * Activity used to change an alternative unlock. This creates a fragment
 * that allows the user to enroll with password or pattern.
 */
public class ChangeAltActivity extends TabbedActivity {
    User user = null;
    @Inject public VVEventLogger eventLogger;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before anything reads eventLogger, which onStop flushes.
        VVApplication.component.injectChangeAltActivity(this);
        // Opens with no transition animation; the exit animation is set in finish.
        overridePendingTransition(0, 0);
        setContentView(R.layout.fragment_activity_container);

        user = VVApplication.component.getAppLockRepository().getCurrentUser();
        // With no current user no fragment is added, so the screen shows only the empty container.
        if(user != null) {
            // LoginType stored under 'alt_unlock_type_arg', or null if it is not in the extras
            Bundle extras = getIntent().getExtras();
            // A missing extra and an extra stored as null both pass null as the current type.
            ViewUtils.replaceFragment(this, PINPatternFragment.newInstance(user,
                    extras != null && extras.containsKey("alt_unlock_type_arg")
                            ? (UnlockView.LoginType) extras.getSerializable("alt_unlock_type_arg")
                            : null));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.disappear);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Flushes logged events each time the screen stops, not only when it is destroyed.
        eventLogger.flush();
    }

    /**
     * Creates intent for change alternative unlock activity.
     * @param ctx context
     * @param currentType current alternative unlock
     * @return New intent
     */
    public static Intent createIntent(Activity ctx, UnlockView.LoginType currentType) {
        Intent i = new Intent(ctx, ChangeAltActivity.class);
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreate; a null currentType is stored as a null
        // value under it.
        bundle.putSerializable("alt_unlock_type_arg", currentType);
        i.putExtras(bundle);
        return i;
    }


}
