/*
 * Base wrapper for a native data descriptor, created empty by the no-argument constructor or from
 * an existing pointer; release frees it once and zeroes the pointer.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public class DataDescriptor {
	private transient long nativePtr;
	private transient boolean owning = true;

	public DataDescriptor(long cPtr) {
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
				smmaJNI.delete_DataDescriptor(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
	}

	public DataDescriptor() {
		this(smmaJNI.new_DataDescriptor__SWIG_0());
	}
}
