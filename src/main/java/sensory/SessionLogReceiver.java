/*
 * Listens for enrollment and authentication result broadcasts and queues each session's log folder
 * for upload through DataLoggingService. Default requests are built only to learn the two
 * broadcast names, and the receiver registers for both. It unregisters itself when finalized. A
 * completed enrollment whose enrollment store is a file also queues its enrollment, media and auth
 * state files.
 */
package sensory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.veldenia.datalogging.DataLoggingService;
import com.veldenia.smma.session.ExitReason;

import java.io.File;

import org.json.JSONObject;

/**
 * Listen for completed sessions and log the results for later analysis
 */
public final class SessionLogReceiver extends BroadcastReceiver {
	android.support.v4.content.LocalBroadcastManager localBroadcastManager;
	String enrollAction;
	String authAction;

	/**
	 * Create and register broadcast receiver
	 * @param context app context
	 */
	public SessionLogReceiver(Context context) {
		this(context, new EnrollmentRequest(context), new AuthenticationRequest(context));
	}

	private SessionLogReceiver(Context context, EnrollmentRequest enrollment, AuthenticationRequest auth) {
		localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
		String idPool = DataLoggingService.getIdentityPool(context);
		// An empty identity pool stops construction with IllegalArgumentException before the
		// receiver registers.
		if (idPool.length() == 0) {
			throw new IllegalArgumentException("logger needs aws identity pool but none supplied");
		}

		enrollAction = enrollment.getBroadcastName();
		authAction = auth.getBroadcastName();

		IntentFilter filter = new IntentFilter();
		filter.addAction(enrollAction);
		filter.addAction(authAction);
		localBroadcastManager.registerReceiver(this, filter);
	}

	/**
	 * Release broadcast receiver
	 * @throws Throwable
	 */
	@Override
	public final void finalize() throws Throwable {
		super.finalize();
		localBroadcastManager.unregisterReceiver(this);
	}

    @Override
    public final void onReceive(Context context, Intent intent)  {
		SessionHolder holder = intent.getParcelableExtra(SessionHolder.KEY);
		// The holder is the one RecognizerFragment puts into its result intent, carrying the
		// config, exit reason and log folder.
		BaseSessionConfig req = holder.config;
		File dir = holder.outputFile;

		// app.json is written only into a folder with a non-empty name, using JSON indented by 3
		// spaces.
		if (dir != null && !dir.getName().isEmpty()) {
			try {
				// write app and phone info file
				JSONObject phone = new JSONObject();
				phone.put("app", AppUtils.getAppInfo(context));
				phone.put("phone", AppUtils.getPhoneInfo(context));

				FileUtils.writeFile(new File(dir, "app.json"), phone.toString(3));
			} catch (Exception exception) {
				throw new RuntimeException(exception);
			}
		}

        // A session without a log folder has nothing to queue.
        if (dir == null) return;

        // Actions are matched against the names captured at construction, so an enrollment log is
        // queued for every attempt, while the extra files are queued only for completed
        // enrollments.
        if (intent.getAction().equals(enrollAction)) {
			// upload enroll log for all enrollment attempts
			DataLoggingService.addFileToQueue(context, "enrollLogs", dir, dir.getName());

			EnrollmentRequest enroll;
			// Completed enrollments with a file enrollment store upload three files as one group
			// named after the log folder.
			if (holder.exitReason == ExitReason.Completed && req.getEnrollmentStore() instanceof FileMediaStore) {
				enroll = (EnrollmentRequest)req;
							
				// upload stable parts of successful enrollments
				String uploadGroup = dir.getName();
				File[] files = new File[] {
						((FileMediaStore)enroll.getEnrollmentStore()).getFile(),
						((FileMediaStore)enroll.getMediaStore()).getFile(),
						enroll.getAuthStatePath()
				};
				DataLoggingService.addFilesToQueue(
						context, "enrollments", files, uploadGroup, false, enroll.getAuthProvider());
			} 
		} else if (intent.getAction().equals(authAction)) {
			DataLoggingService.addFileToQueue(context, "authLogs", dir, dir.getName());
		}
	}
}
