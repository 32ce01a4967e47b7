/*
 * Base wrapper for a native recognizer with start and stop. owning is protected so subclasses
 * share it, and whichever release runs while it is true performs the only delete.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public class Recognizer {
	private transient long nativePtr;
	protected transient boolean owning = true;

	public Recognizer(long cPtr) {
		this.nativePtr = cPtr;
	}

	@Override
	protected void finalize() {
		release();
	}

	public synchronized void release() {
		if (this.nativePtr != 0L) {
			if (this.owning) {
				this.owning = false;
				smmaJNI.delete_Recognizer(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
	}

	public void start() {
		smmaJNI.Recognizer_start(this.nativePtr, this);
	}

	public void stop() {
		smmaJNI.Recognizer_stop(this.nativePtr, this);
	}
}
