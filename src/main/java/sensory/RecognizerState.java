/*
 * Base wrapper for native recognizer state; owning starts false, so release here and in subclasses
 * only zeroes pointers unless owning is set true.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public class RecognizerState {
	private transient long nativePtr;
	protected transient boolean owning = false;

	public RecognizerState(long cPtr) {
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
				smmaJNI.delete_RecognizerState(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
	}
}
