package sensory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Headless fragment that asks for permissions and hands the grant results to callback.
 */
public final class PermissionFragment extends Fragment {

	public interface PermissionCallback {
		void onPermissionsResult(int[] grantResults);
	}

	PermissionCallback callback;

	public static void request(BaseActivity activity, String[] permissions,
			PermissionCallback callback) {
		PermissionFragment f = new PermissionFragment();
		f.callback = callback;
		Bundle args = new Bundle();
		// The permissions are stored in the arguments under "perms", the key onAttach reads them
		// back with.
		args.putStringArray("perms", permissions);
		f.setArguments(args);
		activity.getSupportFragmentManager().beginTransaction().add(f, "perms").commit();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		String[] permissions = getArguments().getStringArray("perms");
		// With no host the request cannot be made, so attaching fails at once.
		if (getHost() != null) {
			requestPermissions(permissions, 1);
		} else {
			throw new IllegalStateException("Fragment " + this
					+ " not attached to Activity");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The request is done, so the fragment goes. One recreated with its activity has no
		// callback to report to.
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		if (callback != null) {
			callback.onPermissionsResult(grantResults);
		}
	}

}
