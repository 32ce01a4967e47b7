package sensory;

/**
 * Provider for the foreground app.
 */
public interface ForegroundAppProvider {

	/**
	 * Whether the given package is a dialer app.
	 */
	boolean isDialerApp(String packageName);

    /**
     * Returns information about the apps in the foreground.
     */
	ForegroundAppInfo getForegroundApp();
}
