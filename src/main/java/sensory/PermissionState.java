/*
 * Maps each provider's state code to a runtime permission (2 to camera, 1 to record audio) and
 * checks them all. If every one is granted, it goes straight to onPermissionsResult. Otherwise it
 * asks through PermissionFragment, which calls back into onPermissionsResult. That method exits
 * with the carried reason when all are granted and with Perms otherwise. An abort exits with the
 * reason given.
 */
package sensory;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Prompts the user for Manifest.permission to access the devices Microphone and/or Camera.
 */
public final class PermissionState<T extends MultiRecognizer,
        P extends BaseSessionConfig<T>,
        C extends SessionController<T, P, ?, C>
        > extends SessionState<T, P, C> implements PermissionFragment.PermissionCallback {

    public PermissionState(C session, List<RecognizerDataProvider> providers) {
        super(session, providers);
    }

    @Override
    public final void start() {

        List<String> list = new ArrayList<>();
        for (RecognizerDataProvider provider : providers) {
            final int mode = provider.getState();
            final String s;
            switch (mode) {
                case 2:
                    s = Manifest.permission.CAMERA;
                    break;
                case 1:
                    s = Manifest.permission.RECORD_AUDIO;
                    break;
                default:
                    // Any other code throws out of start() before the state exits.
                    throw new IllegalArgumentException("Unknown mode " + mode);
            }
            list.add(s);
        }
        // Permissions keep provider order, and duplicates are kept: two microphone providers ask
        // for RECORD_AUDIO twice.
        final String[] perms = list.toArray(new String[list.size()]);

        int[] result = permissionResults(session.getActivity(), perms);
        if (allGranted(result)) {
            onPermissionsResult(result);
        } else {
            // Requires the session's activity to be a BaseActivity; any other activity fails the
            // cast.
            PermissionFragment.request(
                    (BaseActivity) session.getActivity(), perms, this);
        }
    }

    @Override
    public final void abortAuthentication(ExitReason reason) {
        log.debug("Aborted {}", reason);
        exit(reason);
    }

    @Override
    public final void onPermissionsResult(int[] results) {
        // A result arriving after the state has settled, such as after an abort while the prompt
        // was open, is ignored.
        if (stateMachine.isCancelled() || stateMachine.isResolved() || stateMachine.isRejected()) {
            return;
        }

        if (allGranted(results)) {
            exit(exitReason);
        } else {
            exit(ExitReason.Perms);
        }
    }

    private static int[] permissionResults(Context context, String[] permissions) {
        int[] result = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = ContextCompat.checkSelfPermission(context, permissions[i]);
        }
        return result;
    }

    /**
     * An empty array counts as all granted (0 == 0), so a state with no providers exits without
     * prompting.
     */
    private static boolean allGranted(int[] results) {
        int grantedCount = 0;
        for (int result : results) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                grantedCount++;
            }
        }
        // For example, {GRANTED, DENIED} counts 1 of 2 and returns false.
        return grantedCount == results.length;
    }
}
