/*
 * Wraps a native authentication result and reads its user, modes and text form through JNI calls
 * that take both the pointer and this object. release, run from finalize, frees the native object
 * once and zeroes the pointer.
 */
package sensory;

import com.veldenia.smma.smmaJNI;

public final class AuthenticationResult {
	public transient long nativePtr;
	private transient boolean owning = true;

	public AuthenticationResult(long cPtr) {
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
				smmaJNI.delete_AuthenticationResult(this.nativePtr);
			}
			this.nativePtr = 0L;
		}
	}

	public final String getUser() {
		return smmaJNI.AuthenticationResult_getUser(this.nativePtr, this);
	}

	public final int[] getModes() {
		return smmaJNI.AuthenticationResult_getModes(this.nativePtr, this);
	}

	@Override
	public final String toString() {
		return smmaJNI.AuthenticationResult_toString(this.nativePtr, this);
	}
}
