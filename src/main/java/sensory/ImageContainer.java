/*
 * Wraps a native ImageContainer: the base DataContainer gets the upcast pointer, this class keeps
 * the original, and release frees its own pointer first and then calls the base release.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public final class ImageContainer extends DataContainer {
	private transient boolean owningImage = true;
	private transient long imagePtr;

	public ImageContainer(long cPtr) {
		super(smmaJNI.ImageContainer_SWIGSmartPtrUpcast(cPtr));
		this.imagePtr = cPtr;
	}

	@Override
	protected final void finalize() {
		release();
	}

	@Override
	public final synchronized void release() {
		if (this.imagePtr != 0L) {
			if (this.owningImage) {
				this.owningImage = false;
				smmaJNI.delete_ImageContainer(this.imagePtr);
			}
			this.imagePtr = 0L;
		}
		super.release();
	}
}
