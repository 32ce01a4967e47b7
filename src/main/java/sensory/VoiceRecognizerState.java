/*
 * Reads voice recognition state from a native object: energy, noise status, endpoint count and the
 * isDone flag, and sets the quality check level. The base RecognizerState gets the upcast pointer
 * while this class keeps the original. owning is inherited and starts false, so release only
 * zeroes both pointers unless owning is set true.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public final class VoiceRecognizerState extends RecognizerState {
	public transient long nativePtr;

	public VoiceRecognizerState(long cPtr) {
		super(smmaJNI.VoiceRecognizerState_SWIGUpcast(cPtr));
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
				smmaJNI.delete_VoiceRecognizerState(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
		super.release();
	}

	public final float getEnergy() {
		return smmaJNI.VoiceRecognizerState_getEnergy(this.nativePtr, this);
	}

	public final int getNoiseStatus() {
		return smmaJNI.VoiceRecognizerState_getNoiseStatus(this.nativePtr, this);
	}

	public final long getNumEndpoints() {
		return smmaJNI.VoiceRecognizerState_getNumEndpoints(this.nativePtr,
				this);
	}

	public final boolean isDone() {
		return smmaJNI.VoiceRecognizerState_isDone(this.nativePtr, this);
	}

	public final void setQualityCheckLevel(int level) {
		smmaJNI.VoiceRecognizerState_setQualityCheckLevel(this.nativePtr, this,
				level);
	}
}
