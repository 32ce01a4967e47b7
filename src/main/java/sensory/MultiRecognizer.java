package sensory;

import com.veldenia.smma.smmaJNI;

/**
 * Keeps its own pointer in nativePtr4 and passes the upcast pointer to Recognizer; both share one
 * owning flag.
 */
public class MultiRecognizer extends Recognizer {
	public transient long nativePtr4;

	public MultiRecognizer(long cPtr) {
		super(smmaJNI.MultiRecognizer_SWIGUpcast(cPtr));
		this.nativePtr4 = cPtr;
	}

	@Override
	protected void finalize() {
		release();
	}

	@Override
	public synchronized void release() {
		if (this.nativePtr4 != 0L) {
			if (this.owning) {
				this.owning = false;
				smmaJNI.delete_MultiRecognizer(this.nativePtr4);
			}
			this.nativePtr4 = 0L;
		}
		super.release();
	}

	@Override
	public void start() {
		smmaJNI.MultiRecognizer_start(this.nativePtr4, this);
	}

	@Override
	public void stop() {
		smmaJNI.MultiRecognizer_stop(this.nativePtr4, this);
	}

	/**
	 * MultiAuthenticator overrides both load overloads with its own native calls.
	 */
	public void load(String[] names, String path) {
		smmaJNI.MultiRecognizer_load__SWIG_0(this.nativePtr4, this, names, path);
	}

	public void load(String[] names, byte[] data) {
		smmaJNI.MultiRecognizer_load__SWIG_1(this.nativePtr4, this, names, data);
	}

	public final boolean usesMode(int mode) {
		return smmaJNI.MultiRecognizer_usesMode(this.nativePtr4, this, mode);
	}

	/**
	 * Each call makes a new state wrapper; RecognizerState.owning starts false, so the wrapper
	 * does not delete the native state.
	 */
	public final FaceRecognizerState getFaceRecognizerState() {
		return new FaceRecognizerState(
				smmaJNI.MultiRecognizer_getFaceRecognizerState(this.nativePtr4, this));
	}

	public final VoiceRecognizerState getVoiceRecognizerState() {
		return new VoiceRecognizerState(
				smmaJNI.MultiRecognizer_getVoiceRecognizerState(this.nativePtr4, this));
	}

	public final void setLogPath(String path) {
		smmaJNI.MultiRecognizer_setLogPath(this.nativePtr4, this, path);
	}

	public final void setAuthStatePath(String path) {
		smmaJNI.MultiRecognizer_setAuthStatePath(this.nativePtr4, this, path);
	}

	public final String[] getUsers() {
		return smmaJNI.MultiRecognizer_getUsers(this.nativePtr4, this);
	}

	public final void addMetadata(String key, String value) {
		smmaJNI.MultiRecognizer_addMetadata(this.nativePtr4, this, key, value);
	}

	public final void setParameter(String key, String value) {
		smmaJNI.MultiRecognizer_setParameter(this.nativePtr4, this, key, value);
	}

	public final void setUseHardwareAcceleration(boolean enabled) {
		smmaJNI.MultiRecognizer_setUseHardwareAcceleration__SWIG_1(this.nativePtr4, this, enabled);
	}
}
