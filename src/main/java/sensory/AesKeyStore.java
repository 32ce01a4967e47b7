/*
 * Stores one AES key in a file named prefix plus ".key" and supplies the key, ciphers and IV
 * framing that BaseEncryptor's hooks ask for. The key file and each IV use the same layout: a
 * 4-byte length from DataOutputStream.writeInt, followed by the raw bytes. loadSecretKey reads the
 * file that createKeyPair writes. Encryption ciphers get a fresh IV from newIv, writeIv writes it
 * to the output, and createDecryptCipher reads it back in the same layout. The key file path goes
 * into a Parcel after the base class state.
 */
package sensory;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesKeyStore extends BaseEncryptor {
	public static final Parcelable.Creator<AesKeyStore> CREATOR = new Parcelable.Creator<AesKeyStore>() {
		@Override
		public AesKeyStore createFromParcel(Parcel parcel) {
			return new AesKeyStore(parcel);
		}

		@Override
		public AesKeyStore[] newArray(int size) {
			return new AesKeyStore[size];
		}
	};

	protected File keyFile;

	public AesKeyStore(String prefix, File path) {
		super(prefix);
		this.keyFile = new File(path, prefix + ".key");
	}

	@Override
	public void createKeyPair(Context context) throws IOException,
			NoSuchAlgorithmException {
		KeyGenerator aesKeyGen = KeyGenerator.getInstance("AES");
		SecretKey key = aesKeyGen.generateKey();
		// The error is kept so StreamUtils.close knows whether the body already failed.
		Exception error = null;
		DataOutputStream kos = null;
		try {
			kos = new DataOutputStream(new FileOutputStream(keyFile));
			byte[] encoded = key.getEncoded();
			kos.writeInt(encoded.length);
			kos.write(encoded);
		} catch (Exception e) {
			error = e;
			throw e;
		} finally {
			StreamUtils.close(kos, error);
		}
	}

	@Override
	protected SecretKey loadSecretKey() throws IOException {
		Exception error = null;
		DataInputStream kis = null;
		try {
			kis = new DataInputStream(new FileInputStream(keyFile));
			// The stored length sizes the buffer before the key bytes are read into it.
			byte[] bytes = new byte[kis.readInt()];
			kis.read(bytes);
			return new SecretKeySpec(bytes, 0, bytes.length, "AES");
		} catch (Exception e) {
			error = e;
			throw e;
		} finally {
			StreamUtils.close(kis, error);
		}
	}

	@Override
	protected Cipher createCipher(String transform, SecretKey key)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		Cipher c = Cipher.getInstance(transform);
		// Always initialised for encryption with a new IV from newIv; decryption ciphers come from
		// createDecryptCipher instead.
		c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(newIv()));
		return c;
	}

	@Override
	protected void writeIv(Cipher c, DataOutputStream out) throws IOException,
			InvalidParameterSpecException {
		// The IV is taken back from the cipher's parameters, so the bytes written are the ones the
		// cipher uses.
		byte[] iv = getIv(getParamSpec(c));
		out.writeInt(iv.length);
		out.write(iv);
	}

	@Override
	protected Cipher createDecryptCipher(String transform, SecretKey key,
			DataInputStream in) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		// Reads the IV in the layout writeIv produces, so the stream must be positioned at that
		// length prefix.
		byte[] iv = new byte[in.readInt()];
		in.read(iv);
		Cipher c = Cipher.getInstance(transform);
		c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
		return c;
	}

	/* Parcelable */
	public AesKeyStore(Parcel parcel) {
		super(parcel);
		// Read after super(parcel), matching writeToParcel, which writes the path after the base
		// class fields.
		keyFile = new File(parcel.readString());
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		super.writeToParcel(parcel, i);
		parcel.writeString(keyFile.toString());
	}
}
