package sensory;

/**
 * Provider for the foreground app.
 */
public interface ForegroundAppProvider {

	/**
	 * Whether the given package counts as locked for this provider.
	 */
	boolean isAppLocked(String packageName);

    /**
     * Returns information about the apps in the foreground.
     */
	ForegroundAppInfo getForegroundApp();
}
