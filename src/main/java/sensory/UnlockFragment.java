/*
 * Unlock screen for pattern, PIN or password. newInstance packs the user's credential into
 * arguments, and onCreateView reads them back to set up an AlternativeUnlockView. It also
 * registers itself for attempt results and wires the accept button. The button starts disabled;
 * FabEnableListener turns it on once enough has been typed, and FabClickListener submits through
 * performUnlock. Results come back in onUnlockAttempt and go on to unlockAttemptListener.
 */
package sensory;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.haibison.android.lockpattern.widget.LockPatternView;
import com.veldenia.tsapplock.R;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.ui.widget.AlternativeUnlockView;
import com.veldenia.vvlock.ui.widget.UnlockView;

/**
 * Fragment to unlock with the user's pattern, PIN or password
 */
public final class UnlockFragment extends Fragment implements AlternativeUnlockView.UnlockAttemptListener {

  /**
   * A non-null pattern always takes priority. Otherwise isPin chooses PIN or PASS, and the stored
   * password goes into the arguments.
   */
  public static UnlockFragment newInstance(final User user) {
    final UnlockFragment fragment = new UnlockFragment();
    final Bundle args = new Bundle();
    final Integer pattern = user.getPattern();
    if (pattern != null) {
      args.putSerializable("loginType", UnlockView.LoginType.PATTERN);
      args.putInt("pattern", pattern);
      args.putString("password", null);
    } else {
      final boolean isPin = user.isPin();
      final UnlockView.LoginType type = isPin ? UnlockView.LoginType.PIN
          : UnlockView.LoginType.PASS;
      args.putSerializable("loginType", type);
      // A pattern of 0 means no pattern; onCreateView uses it to hide the pattern input.
      args.putInt("pattern", 0);
      args.putString("password", user.getPassword());
    }
    fragment.setArguments(args);
    return fragment;
  }

  public final UnlockView.LoginType getLoginType() {
    // Arguments exist only when the fragment was built by newInstance.
    return (UnlockView.LoginType) getArguments().getSerializable("loginType");
  }


  protected int failCount = 0;
  public AlternativeUnlockView.UnlockAttemptListener unlockAttemptListener;
  /**
   * Package-private so that FabEnableListener can toggle this button.
   */
  FloatingActionButton fab;

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_alternative_unlock, container, false);
    final AlternativeUnlockView altUnlockView = (AlternativeUnlockView) view.findViewById(R.id.alt_unlock_frag_view);

    final UnlockView.LoginType type = getLoginType();
    altUnlockView.setAltUnlockType(type);

    final int pattern = getArguments().getInt("pattern");
    // Example: a user with pattern 1234 gets the pattern shown, preset in Correct mode and
    // labeled, while a PIN user gets pattern 0 and it stays hidden.
    altUnlockView.setPatternVisibility(pattern != 0);
    if (pattern != 0) {
      altUnlockView.setPatternInput(pattern, LockPatternView.DisplayMode.Correct, 0);
      altUnlockView.setUnlockLabel(R.string.unlock_with_pattern);
    }

    final String pwd = getArguments().getString("password");
    final boolean isPin = (type == UnlockView.LoginType.PIN);
    // A null password hides the text input. Pattern users always store null here.
    altUnlockView.setPasswordVisibility(pwd != null);
    if (pwd != null) {
      altUnlockView.setAltCredential(pwd, isPin);
      altUnlockView.setPasswordVisibility(true);
    }

    // The add holds the list's own lock, because the view may iterate the list while reporting
    // attempts.
    synchronized (altUnlockView.listeners) {
      altUnlockView.listeners.add(this);
    }

    final Activity activity = getActivity();
    final Window window = activity.getWindow();
    // Clearing fullscreen brings the system status bar back while this screen is shown.
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    altUnlockView.setVisibility(View.VISIBLE);

    fab = (FloatingActionButton) view.findViewById(R.id.alt_fab);
    // The length listener must be attached before the button is disabled, so later typing can
    // enable it again.
    altUnlockView.setPassTypedLengthListener(
        new FabEnableListener(this));
    ViewUtils2.setEnabled(fab, false);

    fab.setOnClickListener(new FabClickListener(altUnlockView));
    fab.setImageResource(com.veldenia.vvutils.R.drawable.accept_ic);

    return view;
  }

  /**
   * Static so that FabClickListener can submit the view without holding the fragment.
   */
  static final void performUnlock(AlternativeUnlockView altUnlockView) {
    altUnlockView.onSubmit();
  }

  /**
   * failCount counts every attempt, including successes. A success is forwarded at once. Failures
   * are forwarded only once the count passes 3, so the first three attempts that fail are
   * absorbed. unlockAttemptListener must be set before any attempt.
   */
  @Override
  public final void onUnlockAttempt(final UnlockView.LoginType loginType, final boolean success) {
    failCount++;
    if (success || (!success && failCount > 3)) {
      unlockAttemptListener.onUnlockAttempt(loginType, success);
    }
  }

}
