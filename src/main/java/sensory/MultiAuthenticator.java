/*
 * Specialises MultiRecognizer with native authenticator calls: load and stop use the
 * authenticator's own entries, while start and the rest are inherited. release deletes the
 * authenticator pointer while Recognizer's shared owning flag is still true and clears it.
 * MultiRecognizer and Recognizer then only zero their pointers, so the native object is deleted
 * once.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public class MultiAuthenticator extends MultiRecognizer {
	public transient long nativePtr;

	private MultiAuthenticator(long cPtr) {
		super(smmaJNI.MultiAuthenticator_SWIGUpcast(cPtr));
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
				smmaJNI.delete_MultiAuthenticator(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
		super.release();
	}

	public MultiAuthenticator() {
		this(smmaJNI.new_MultiAuthenticator());
	}

	public final AuthenticationResult getAuthenticationResult() {
		long nativePointer = smmaJNI.MultiAuthenticator_getAuthenticationResult(this.nativePtr, this);
		// A zero pointer from the native call is returned as null rather than wrapped, so callers
		// must check the result.
		if (nativePointer == 0L) {
			return null;
		}
		return new AuthenticationResult(nativePointer);
	}

	@Override
	public void load(String[] names, byte[] data) {
		smmaJNI.MultiAuthenticator_load__SWIG_1(this.nativePtr, this, names, data);
	}

	@Override
	public void load(String[] names, String path) {
		smmaJNI.MultiAuthenticator_load__SWIG_2(this.nativePtr, this, names, path);
	}

	@Override
	public final void stop() {
		smmaJNI.MultiAuthenticator_stop(this.nativePtr, this);
	}
}
