package sensory;

import android.view.View;

/**
 * Instructs the given View to scroll to the top.
 */
public final class ScrollToTopRunnable implements Runnable {
    private final View view;

    public ScrollToTopRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Resets both offsets, so horizontal scroll also returns to 0.
        view.scrollTo(0, 0);
    }
}
