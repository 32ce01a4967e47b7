/*
 * Exposes face recognition state from a native object: liveness type and mode, the session
 * liveness result, face and light status, and the liveness challenge state. The base
 * RecognizerState gets the upcast pointer while this class keeps the original. The owning flag is
 * inherited and starts false, so release deletes neither pointer unless owning is set true.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public final class FaceRecognizerState extends RecognizerState {
	public transient long nativePtr;

	public FaceRecognizerState(long cPtr) {
		super(smmaJNI.FaceRecognizerState_SWIGUpcast(cPtr));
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
				smmaJNI.delete_FaceRecognizerState(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
		super.release();
	}

	public final void setLivenessType(int type, int mode) {
		smmaJNI.FaceRecognizerState_setLivenessType__SWIG_0(this.nativePtr,
				this, type, mode);
	}

	public final int getLivenessType() {
		return smmaJNI.FaceRecognizerState_getLivenessType(this.nativePtr, this);
	}

	public final int getSessionLivenessResult() {
		return smmaJNI.FaceRecognizerState_getSessionLivenessResult(
				this.nativePtr, this);
	}

	public final FaceLivenessState getFaceLivenessState() {
		// Each call wraps the returned pointer in a new, non-owning FaceLivenessState.
		return new FaceLivenessState(smmaJNI
				.FaceRecognizerState_getFaceLivenessChallengeState(
						this.nativePtr, this));
	}

	public final int getFaceStatus() {
		return smmaJNI.FaceRecognizerState_getFaceStatus(this.nativePtr, this);
	}

	public final int getLightStatus() {
		return smmaJNI.FaceRecognizerState_getLightStatus(this.nativePtr, this);
	}
}
