/*
 * Wraps a native AudioContainer: the base DataContainer gets the upcast pointer, this class keeps
 * the original, and release frees its own pointer first and then calls the base release.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public final class AudioContainer extends DataContainer {
	private transient long audioPtr;
	private transient boolean owningAudio = true;

	public AudioContainer(long cPtr) {
		super(smmaJNI.AudioContainer_SWIGSmartPtrUpcast(cPtr));
		this.audioPtr = cPtr;
	}

	@Override
	protected final void finalize() {
		release();
	}

	@Override
	public final synchronized void release() {
		if (this.audioPtr != 0L) {
			if (this.owningAudio) {
				this.owningAudio = false;
				smmaJNI.delete_AudioContainer(this.audioPtr);
			}
			this.audioPtr = 0L;
		}
		super.release();
	}
}
