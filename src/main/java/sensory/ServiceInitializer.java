package sensory;

import android.content.Context;

import com.squareup.otto.Bus;

/**
 * App-wide settings of the UI helpers, set once at start (and again after a reset): the
 * application context, the id of the view that hosts the screens' fragments, the main event bus
 * and the name of the default font.
 */
public final class ServiceInitializer {
    public static Context appContext;
    public static int containerViewId;
    public static Bus bus;
    public static String defaultFontName;

    private ServiceInitializer() {
    }

    public static synchronized void initialize(Context context, int containerId, Bus eventBus,
                                               String fontName) {
        appContext = context.getApplicationContext();
        containerViewId = containerId;
        bus = eventBus;
        defaultFontName = fontName;
    }
}
