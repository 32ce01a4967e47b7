/*
 * Handles screen off by calling onScreenOff on the receiver's tracker, then waking every thread
 * waiting on the receiver's lock. notifyAll needs that lock held, so it runs inside the
 * synchronized block.
 */
package sensory;

import com.veldenia.tsapplock.service.ScreenStateReceiverImpl;

public final class ScreenOffNotifier implements Runnable {
    private final ScreenStateReceiverImpl receiver;

    public final void run() {
        ScreenStateReceiverImpl receiverImpl = this.receiver;
        receiverImpl.tracker.onScreenOff();

        synchronized (receiverImpl.lock) {
            receiverImpl.lock.notifyAll();
        }

    }

    public ScreenOffNotifier(ScreenStateReceiverImpl receiverImpl) {
        this.receiver = receiverImpl;
    }
}
