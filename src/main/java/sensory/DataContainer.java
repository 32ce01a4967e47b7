/*
 * Base wrapper for a native data container; subclasses keep their own pointers and call this
 * release last, which frees the pointer once and zeroes it.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public class DataContainer {
	public transient long nativePtr;
	private transient boolean owning = true;

	public DataContainer(long cPtr) {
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
				smmaJNI.delete_DataContainer(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
	}
}
