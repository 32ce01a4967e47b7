/*
 * Holds a native AdaptationData pointer and frees it through release, which finalize calls;
 * release zeroes the pointer, so a second call does nothing.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public final class AdaptationData {
	private transient long nativePtr;
	private transient boolean owning = true;

	public AdaptationData(long cPtr) {
		this.nativePtr = cPtr;
	}

	@Override
	protected final void finalize() {
		release();
	}

	private synchronized void release() {
		if (this.nativePtr != 0L) {
			if (this.owning) {
				this.owning = false;
				smmaJNI.delete_AdaptationData(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
	}

	public static long getCPtr(AdaptationData data) {
		// A null object maps to pointer 0.
		return data == null ? 0L : data.nativePtr;
	}
}
