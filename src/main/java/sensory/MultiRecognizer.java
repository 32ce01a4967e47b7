/*
 * Drives a native multi-mode recognizer: start and stop, loading from a path or from bytes, mode
 * checks, face and voice state access, log and auth state paths, users, metadata, parameters and
 * hardware acceleration.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

/**
 * Keeps its own pointer in multiRecognizerPtr and passes the upcast pointer to Recognizer; both
 * share one owning flag.
 */
public class MultiRecognizer extends Recognizer {
	public transient long multiRecognizerPtr;

	public MultiRecognizer(long cPtr) {
		super(smmaJNI.MultiRecognizer_SWIGUpcast(cPtr));
		this.multiRecognizerPtr = cPtr;
	}

	@Override
	protected void finalize() {
		release();
	}

	@Override
	public synchronized void release() {
		if (this.multiRecognizerPtr != 0L) {
			if (this.owning) {
				this.owning = false;
				smmaJNI.delete_MultiRecognizer(this.multiRecognizerPtr);
			}
			this.multiRecognizerPtr = 0L;
		}
		super.release();
	}

	@Override
	public void start() {
		smmaJNI.MultiRecognizer_start(this.multiRecognizerPtr, this);
	}

	@Override
	public void stop() {
		smmaJNI.MultiRecognizer_stop(this.multiRecognizerPtr, this);
	}

	/**
	 * MultiAuthenticator overrides both load forms to call its own native entries.
	 */
	public void load(String[] names, String path) {
		smmaJNI.MultiRecognizer_load__SWIG_0(this.multiRecognizerPtr, this, names, path);
	}

	public void load(String[] names, byte[] data) {
		smmaJNI.MultiRecognizer_load__SWIG_1(this.multiRecognizerPtr, this, names, data);
	}

	public final boolean usesMode(int mode) {
		return smmaJNI.MultiRecognizer_usesMode(this.multiRecognizerPtr, this, mode);
	}

	public final FaceRecognizerState getFaceRecognizerState() {
		// Each call wraps the returned pointer in a new state object, which starts non-owning, so
		// releasing it does not delete the native state.
		return new FaceRecognizerState(
				smmaJNI.MultiRecognizer_getFaceRecognizerState(this.multiRecognizerPtr, this));
	}

	public final VoiceRecognizerState getVoiceRecognizerState() {
		// Like getFaceRecognizerState, this returns a new non-owning wrapper on each call.
		return new VoiceRecognizerState(
				smmaJNI.MultiRecognizer_getVoiceRecognizerState(this.multiRecognizerPtr, this));
	}

	public final void setLogPath(String path) {
		smmaJNI.MultiRecognizer_setLogPath(this.multiRecognizerPtr, this, path);
	}

	public final void setAuthStatePath(String path) {
		smmaJNI.MultiRecognizer_setAuthStatePath(this.multiRecognizerPtr, this, path);
	}

	public final String[] getUsers() {
		return smmaJNI.MultiRecognizer_getUsers(this.multiRecognizerPtr, this);
	}

	public final void addMetadata(String key, String value) {
		smmaJNI.MultiRecognizer_addMetadata(this.multiRecognizerPtr, this, key, value);
	}

	public final void setParameter(String key, String value) {
		smmaJNI.MultiRecognizer_setParameter(this.multiRecognizerPtr, this, key, value);
	}

	public final void setUseHardwareAcceleration(boolean enabled) {
		smmaJNI.MultiRecognizer_setUseHardwareAcceleration__SWIG_1(this.multiRecognizerPtr, this, enabled);
	}
}
