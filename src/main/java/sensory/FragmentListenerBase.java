package sensory;

/**
 * Calls every screen fragment may make on its host, whatever the host is.
 */
public interface FragmentListenerBase {

    /**
     * The fragment shows its list of unlock methods again (its input area is hidden).
     */
    void onAuthMethodsShown();

    /**
     * The fragment's view is being destroyed.
     */
    void onFragmentViewDestroyed();
}
