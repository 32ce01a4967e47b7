package sensory;

import com.veldenia.smma.smmaJNI;

/**
 * Reads the challenge target and status of a native face liveness challenge state.
 */
public final class FaceLivenessState {
	public transient long nativePtr;
	/**
	 * Starts as not owning, so release only zeroes the pointer and never deletes the native state;
	 * FaceRecognizerState.getFaceLivenessState builds these from a pointer it obtains.
	 */
	protected transient boolean owning = false;

	public FaceLivenessState(long cPtr) {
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
				smmaJNI.delete_FaceLivenessChallengeState(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
	}

	public final int getChallengeTarget() {
		return smmaJNI.FaceLivenessChallengeState_getChallengeTarget(
				this.nativePtr, this);
	}

	public final int getChallengeStatus() {
		return smmaJNI.FaceLivenessChallengeState_getChallengeStatus(
				this.nativePtr, this);
	}
}
