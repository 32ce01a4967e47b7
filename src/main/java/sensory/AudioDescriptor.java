/*
 * Wraps a native AudioDescriptor made by either public constructor. The private constructor hands
 * the upcast pointer to DataDescriptor and keeps the original in nativePtr, and release frees this
 * pointer once before calling the base release.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public final class AudioDescriptor extends DataDescriptor {
	transient long nativePtr;
	private transient boolean owning = true;

	private AudioDescriptor(long cPtr) {
		super(smmaJNI.AudioDescriptor_SWIGSmartPtrUpcast(cPtr));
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
				smmaJNI.delete_AudioDescriptor(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
		super.release();
	}

	public AudioDescriptor() {
		this(smmaJNI.new_AudioDescriptor__SWIG_0());
	}

	public AudioDescriptor(int sampleRate, long bytesPerSample, int channels) {
		this(smmaJNI.new_AudioDescriptor__SWIG_1(sampleRate, bytesPerSample, channels));
	}
}
