package sensory;

import com.veldenia.smma.smmaJNI;

/**
 * Has its own pointer and owning flag separate from DataContainer's, so both objects get deleted.
 */
public final class AudioContainer extends DataContainer {
	private transient long nativePtr2;
	private transient boolean owning2 = true;

	public AudioContainer(long cPtr) {
		super(smmaJNI.AudioContainer_SWIGSmartPtrUpcast(cPtr));
		this.nativePtr2 = cPtr;
	}

	@Override
	protected final void finalize() {
		release();
	}

	@Override
	public final synchronized void release() {
		if (this.nativePtr2 != 0L) {
			if (this.owning2) {
				this.owning2 = false;
				smmaJNI.delete_AudioContainer(this.nativePtr2);
			}
			this.nativePtr2 = 0L;
		}
		// The subclass pointer is freed first, then the base, and both are zeroed so repeat calls
		// do nothing.
		super.release();
	}
}
