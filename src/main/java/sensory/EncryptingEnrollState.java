/*
 * Wraps the enroller so that every byte array passing between it and storage goes through the
 * Encryptor. Loaded enrollment and media are decrypted before the superclass sees them, and
 * enrollment, media and regenerated state are encrypted on the way out. With a null Encryptor all
 * bytes pass through unchanged. The String-path overloads only read or write files and delegate to
 * the byte overloads.
 */
package sensory;

import java.io.File;
import java.io.IOException;

/**
 * Handle encrypt/decrypt on top of MultiEnroller when saving and passing
 * enrollment data
 */
public final class EncryptingEnrollState extends MultiEnroller {
	protected Encryptor cipher;

	public EncryptingEnrollState(Encryptor encryptor) {
		cipher = encryptor;
	}

	@Override
	public final void load(String[] currentUsers, String state) {
		try {
			// load enrollment from encrypted file, decrypted by the byte[] overload
			load(currentUsers, FileUtils.readFile(new File(state)));

		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}

	@Override
	public final void load(String[] currentUsers, byte[] state) {
		try {
			// load enrollment from decrypted data
			super.load(currentUsers, cipher != null ? cipher.decrypt(state) : state);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final void loadMedia(byte[] mediaData) {
		try {
			super.loadMedia(cipher != null ? cipher.decrypt(mediaData) : mediaData);
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final byte[] getEnrollment() {
		try {
			byte[] enrollData = super.getEnrollment();
			return cipher != null ? cipher.encrypt(enrollData) : enrollData;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final byte[] getMedia() {
		try {
			byte[] mediaData = super.getMedia();
			return cipher != null ? cipher.encrypt(mediaData) : mediaData;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final void regenerate(String[] currentUsers, String mediaPath, String statePath, String jsonContent) {
		try {
			// Both files are read raw and passed to the byte overload, which decrypts them,
			// regenerates, and encrypts the result; that result then overwrites the state file in
			// place.
			byte[] data = regenerate(currentUsers, FileUtils.readFile(new File(mediaPath)),
					FileUtils.readFile(new File(statePath)), jsonContent);
			FileUtils.writeFile(new File(statePath), data);
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}

	@Override
	public final byte[] regenerate(String[] currentUsers, byte[] media, byte[] state, String jsonContent) {
		try {
			// Media and state are decrypted separately with the same cipher, and only the
			// regenerated state is encrypted again.
			byte[] result = super.regenerate(currentUsers, cipher != null ? cipher.decrypt(media) : media,
					cipher != null ? cipher.decrypt(state) : state, jsonContent);
			return cipher != null ? cipher.encrypt(result) : result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
