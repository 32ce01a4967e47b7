package sensory;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The main event bus. Subscribers (activities, fragments, adapters) register on the main thread
 * and receive their events there; an event posted from another thread (a cached field that
 * finished loading in the background, for example) is handed over to the main looper first.
 */
public final class MainThreadBus extends Bus {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadBus() {
        super(ThreadEnforcer.MAIN, "default");
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MainThreadBus.super.post(event);
            }
        });
    }
}
