package sensory;

/**
 * A {@link FragmentListenerBase} that ignores every call; used once a fragment has no host.
 */
public class DefaultFragmentListener implements FragmentListenerBase {

    @Override
    public void onAuthMethodsShown() {
    }

    @Override
    public void onFragmentViewDestroyed() {
    }
}
