/*
 * Wraps a native ImageDescriptor, made empty or from rows, columns, rotation and format. The
 * private constructor hands the upcast pointer to DataDescriptor, and release frees this pointer
 * once before calling the base release.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public final class ImageDescriptor extends DataDescriptor {
	transient long nativePtr;
	private transient boolean owning = true;

	private ImageDescriptor(long cPtr) {
		super(smmaJNI.ImageDescriptor_SWIGSmartPtrUpcast(cPtr));
		this.nativePtr = cPtr;
	}

	@Override
	protected final void finalize() {
		release();
	}

	@Override
	public final synchronized void release() {
		if (this.nativePtr != 0L) {
			if (this.owning) {
				this.owning = false;
				smmaJNI.delete_ImageDescriptor(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
		super.release();
	}

	public ImageDescriptor() {
		this(smmaJNI.new_ImageDescriptor__SWIG_0());
	}

	public ImageDescriptor(int rows, int cols, int rotation,
			int format) {
		// The fourth native argument is always passed as false from this constructor.
		this(smmaJNI.new_ImageDescriptor__SWIG_1(rows, cols,
				rotation, false, format));
	}
}
