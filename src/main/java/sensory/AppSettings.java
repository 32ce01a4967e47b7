package sensory;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's event bus (Otto). Subscribers are registered and unregistered with
 * {@link #register(Object)} and {@link #unregister(Object)}; {@link #post(Object)} delivers an event
 * to their {@code @Subscribe} methods. The main bus is a {@link DefaultAppSettings}; the
 * "Security Check" bus is built by AppModule2 with the thread enforcer the task watcher needs.
 */
public class AppSettings extends Bus {

    public AppSettings(ThreadEnforcer enforcer, String identifier) {
        super(enforcer, identifier);
    }
}
