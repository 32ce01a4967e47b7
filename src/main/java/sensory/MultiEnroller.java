/*
 * Drives native enrollment: start and stop, a done check, the enrollment and media bytes, per-mode
 * enrollment and media checks, the current user, media loading, regeneration and per-user
 * enrollment files. Like the other recognizer wrappers, it keeps its own pointer, passes the
 * upcast one to MultiRecognizer and shares Recognizer's owning flag. As a result release deletes
 * only this native object, and the base releases just zero their pointers.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public class MultiEnroller extends MultiRecognizer {
	public transient long nativePtr;

	private MultiEnroller(long cPtr) {
		super(smmaJNI.MultiEnroller_SWIGUpcast(cPtr));
		this.nativePtr = cPtr;
	}

	@Override
	protected void finalize() {
		release();
	}

	@Override
	public final synchronized void release() {
		if (this.nativePtr != 0L) {
			if (this.owning) {
				this.owning = false;
				smmaJNI.delete_MultiEnroller(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
		super.release();
	}

	public MultiEnroller() {
		this(smmaJNI.new_MultiEnroller());
	}

	@Override
	public final void start() {
		smmaJNI.MultiEnroller_start(this.nativePtr, this);
	}

	@Override
	public final void stop() {
		smmaJNI.MultiEnroller_stop(this.nativePtr, this);
	}

	public final boolean isEnrollmentDone() {
		return smmaJNI.MultiEnroller_isEnrollmentDone(this.nativePtr, this);
	}

	public byte[] getEnrollment() {
		return smmaJNI.MultiEnroller_getEnrollment(this.nativePtr, this);
	}

	public byte[] getMedia() {
		return smmaJNI.MultiEnroller_getMedia(this.nativePtr, this);
	}

	public final boolean hasMedia(int mode) {
		return smmaJNI.MultiEnroller_hasMedia(this.nativePtr, this, mode);
	}

	public final boolean isModeEnrolled(int mode) {
		return smmaJNI.MultiEnroller_isModeEnrolled(this.nativePtr, this, mode);
	}

	public final void setCurrentUser(String user) {
		smmaJNI.MultiEnroller_setCurrUser(this.nativePtr, this, user);
	}

	public void loadMedia(byte[] media) {
		smmaJNI.MultiEnroller_loadMedia__SWIG_1(this.nativePtr, this, media);
	}

	/**
	 * The two regenerate overloads call different native entries: this one takes three strings and
	 * returns nothing.
	 */
	public void regenerate(String[] names, String first, String second, String third) {
		smmaJNI.MultiEnroller_regenerate__SWIG_0(this.nativePtr, this, names, first, second,
				third);
	}

	/**
	 * This overload takes two byte arrays and a string and returns the bytes produced by the
	 * native call.
	 */
	public byte[] regenerate(String[] names, byte[] first, byte[] second,
			String text) {
		return smmaJNI.MultiEnroller_regenerate__SWIG_2(this.nativePtr, this, names, first,
				second, text);
	}

	public final String[] getEnrollmentFilenames(int mode, String user) {
		return smmaJNI.MultiEnroller_getEnrollmentFilenames(this.nativePtr, this, mode, user);
	}

	/**
	 * The file is looked up by mode, user and name, as listed by getEnrollmentFilenames.
	 */
	public final byte[] getEnrollmentFile(int mode, String user, String fileName) {
		return smmaJNI.MultiEnroller_getEnrollmentFile(this.nativePtr, this, mode, user, fileName);
	}
}
