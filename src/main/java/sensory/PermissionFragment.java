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
		f.a(args);
		activity.e().a().a(f, "perms").c();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		String[] permissions = h.getStringArray("perms");
		// With t missing the request cannot be made, so attaching fails at once.
		if (t != null) {
			t.a(this, permissions);
		} else {
			throw new IllegalStateException("Fragment " + this
					+ " not attached to Activity");
		}
	}

	@Override
	public void a(int[] grantResults) {
		callback.onPermissionsResult(grantResults);
	}

}
