/*
 * When run, snaps the listener's SnappyRecyclerView to getChildAt(0), the first child currently
 * laid out. That child need not be adapter item zero. Being a Runnable, it can be posted to run
 * later on a view or handler.
 */
package sensory;

import com.veldenia.tsapplock.ui.widget.SnappyRecyclerView;
import com.veldenia.tsapplock.ui.widget.SnappyRepeatListener;

public final class ScrollToFirstRunnable implements Runnable {
    private final SnappyRepeatListener listener;

    @Override
    public final void run() {
        SnappyRepeatListener snappyRepeatListener = this.listener;
        SnappyRecyclerView.snapToChild(snappyRepeatListener.recyclerView, snappyRepeatListener.recyclerView.getChildAt(0));
    }

    public ScrollToFirstRunnable(SnappyRepeatListener snappyRepeatListener) {
        this.listener = snappyRepeatListener;
    }
}
