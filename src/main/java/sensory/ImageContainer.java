package sensory;

import com.veldenia.smma.smmaJNI;

/**
 * Has its own pointer and owning flag separate from DataContainer's, so both objects get deleted.
 */
public final class ImageContainer extends DataContainer {
	private transient boolean owning3 = true;
	private transient long nativePtr3;

	public ImageContainer(long cPtr) {
		super(smmaJNI.ImageContainer_SWIGSmartPtrUpcast(cPtr));
		this.nativePtr3 = cPtr;
	}

	@Override
	protected final void finalize() {
		release();
	}

	@Override
	public final synchronized void release() {
		if (this.nativePtr3 != 0L) {
			if (this.owning3) {
				this.owning3 = false;
				smmaJNI.delete_ImageContainer(this.nativePtr3);
			}
			this.nativePtr3 = 0L;
		}
		// The base pointer is released after the subclass pointer, and both are zeroed so repeat
		// calls do nothing.
		super.release();
	}
}
