package sensory;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * An Executor that runs Runnables in the Looper that is connected to the provided Handler.
 */
public final class HandlerExecutor implements Executor {
  protected Handler handler;

  public HandlerExecutor(Handler handler) {
    this.handler = handler;
  }

  @Override public final void execute(Runnable command) {
    long id1 = handler.getLooper().getThread().getId();
    long id2 = Thread.currentThread().getId();
    // When already on the Looper's thread, the command runs inline before execute() returns.
    // Otherwise it is posted to the Looper.
    if (id1 != id2) {
      handler.post(command);
    } else {
      command.run();
    }
  }
}
