package sensory;

/**
 * Information about the current foreground app.
 */
final class ForegroundAppInfo {

    /**
     * Foreground app package name.
     */
    public final String packageName;

    /**
     * Whether the foreground app is the current app.
     */
    public final boolean isSelf;

    /**
     * Whether the top activity is an emergency screen.
     */
    public final boolean isEmergency;

    /**
     * packageName may be null when no foreground app was found; UsageForegroundAppProvider then
     * passes false for both flags.
     */
    public ForegroundAppInfo(final String packageName, final boolean self, final boolean emergency) {
        this.packageName = packageName;
        isSelf = self;
        isEmergency = emergency;
    }
}
