/*
 * Runs each start request on one background thread. onStartCommand wraps the Intent in a Message
 * for the handler built in onCreate, and ServiceHandler.handleMessage passes it to dispatch.
 * dispatch looks up the Intent's action in the actions map, which subclasses fill, and calls the
 * matching ActionHandler; a null Intent or an action with no handler is only logged. onCreate must
 * run before onStartCommand, because handler is null until then, and onDestroy quits the handler
 * thread's looper.
 */
package sensory;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ActionService extends Service {

	public interface ActionHandler {
		void handle(Intent intent) throws IOException;
	}

	final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			dispatch((Intent) msg.obj);
		}
	}

	protected String threadName;
	protected volatile ServiceHandler handler;
	protected int startFlags = START_STICKY;
	protected Map<String, ActionHandler> actions = new HashMap<String, ActionService.ActionHandler>();

	private Logger logger = LoggerFactory.getLogger(getClass());

	public ActionService(String threadName) {
		this.threadName = threadName;
	}

	public Logger getLogger() {
		return logger;
	}

	public final Handler getHandler() {
		return handler;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message msg = handler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		handler.sendMessage(msg);
		return startFlags;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread thread = new HandlerThread(threadName);
		thread.start();
		handler = new ServiceHandler(thread.getLooper());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.getLooper().quit();
	}

	protected final void dispatch(Intent intent) {
		IntentLogger.log(logger, intent);
		if (intent == null)
			return;
		String action = intent.getAction();
		ActionHandler handler = actions.get(action);
		logger.debug("action {} => {}", action, handler);
		if (handler == null)
			return;
		try {
			handler.handle(intent);
		} catch (Exception e) {
			logger.error("{}", e);
		}
	}
}
