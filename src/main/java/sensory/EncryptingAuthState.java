/*
 * Loads authenticator state from a file path or from bytes, and when an Encryptor is set it
 * decrypts the bytes before the superclass reads them; any read or decrypt failure is rethrown as
 * a RuntimeException.
 */
package sensory;

import java.io.File;
import java.io.IOException;

public final class EncryptingAuthState extends MultiAuthenticator {
	protected Encryptor cipher;

	public EncryptingAuthState(Encryptor encryptor) {
		cipher = encryptor;
	}

	@Override
	public final void load(String[] currentUsers, String state) {
		try {
			// The file's raw bytes go to the byte[] overload, which does the decrypting.
			load(currentUsers, FileUtils.readFile(new File(state)));
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}

	@Override
	public final void load(String[] currentUsers, byte[] state) {
		try {
			super.load(currentUsers, cipher != null ? cipher.decrypt(state) : state);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
