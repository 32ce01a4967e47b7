package sensory;

import android.app.Activity;
import android.support.v4.app.Fragment;

import org.slf4j.LoggerFactory;

/**
 * Passes events to a Listener that is picked up when the fragment is first attached.
 */
public class ListenerFragment extends Fragment {

	public interface Listener {
		void onEvent();
	}

	Listener listener;
	boolean activityAttached = false;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// An existing listener is kept, and activityAttached is set only here, so onDetach() clears a
		// listener only in that case.
		if (listener == null) {
			activityAttached = true;
			if (activity instanceof Listener) {
				listener = (Listener) activity;
			} else if (getParentFragment() instanceof Listener) {
				listener = (Listener) getParentFragment();
			} else {
				LoggerFactory.getLogger(getClass()).info(
						"no FragmentEventListener set");
			}
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		if (activityAttached)
			listener = null;
	}

	public void fireEvent() {
		if (listener != null) {
			listener.onEvent();
		}
	}

}
