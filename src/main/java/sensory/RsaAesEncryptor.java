/*
 * Keeps an RSA key pair in the Android key store under alias, and a random AES key wrapped with
 * its public key in keyFile. createKeyPair makes both and writes the file; loadSecretKey reads the
 * file and unwraps the AES key with the private key for BaseEncryptor's chunks. Each chunk's
 * cipher gets a fresh 12-byte IV, which writeIv prefixes to the chunk as a length and bytes and
 * createDecryptCipher reads back. alias and the key file path are the parcelled state.
 */
package sensory;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A hybrid encryptor: a random AES key, wrapped with an RSA key pair kept in
 * the Android key store, is saved to a key file.
 */
@SuppressLint("GetInstance")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class RsaAesEncryptor extends BaseEncryptor {
  /**
   * Named after alias in the saved keys directory. It holds a 4-byte length followed by the
   * wrapped key bytes.
   */
  protected File keyFile;

  protected Logger logger = LoggerFactory.getLogger(getClass());

  public RsaAesEncryptor(String alias, File savedKeysDir) {
    super(alias);
    keyFile = new File(savedKeysDir, alias + ".key");
  }

  public RsaAesEncryptor(Parcel in) {
    super(in);
    // Read after alias, matching the order in which writeToParcel writes them.
    keyFile = new File(in.readString());
  }

  @Override
  public final void createKeyPair(Context context) throws IOException,
  InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
  NoSuchProviderException, IllegalBlockSizeException, NoSuchPaddingException {

    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
    Calendar start = Calendar.getInstance();
    Calendar end = Calendar.getInstance();
    end.add(Calendar.YEAR, 100);
    KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
        .setAlias(alias)
        .setStartDate(start.getTime())
        .setEndDate(end.getTime())
        .setSubject(new X500Principal("CN=Sensory"))
        .setSerialNumber(BigInteger.ONE)
        .build();

    // The pair is generated inside the key store, so the alias alone is enough to find the private
    // key later.
    kpg.initialize(spec);
    KeyPair kp = kpg.generateKeyPair();

    // Only logged. Null means unknown, either below API 23 or when the key factory fails, and no
    // failure here stops key creation.
    Boolean isHardware = null;
    try {
      KeyFactory factory = KeyFactory.getInstance(kp.getPrivate().getAlgorithm(), "AndroidKeyStore");
      if (android.os.Build.VERSION.SDK_INT >= 23) {
        KeyInfo keyInfo = factory.getKeySpec(kp.getPrivate(), KeyInfo.class);
        logger.debug("KeyInfo {}", keyInfo);
        isHardware = keyInfo.isInsideSecureHardware();
      } else {
        logger.debug("Can't get KeyInfo on this OS");
      }
    } catch (Exception e) {
      logger.debug("Can't make KeyFactory ({})", e.getMessage());
    }
    logger.debug("isInsideSecureHardware: {}", isHardware);

    KeyGenerator kg = KeyGenerator.getInstance("AES");
    // Only the RSA-wrapped form of this key is written out.
    SecretKey key = kg.generateKey();

    PublicKey publicKey = kp.getPublic();
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.WRAP_MODE, publicKey);
    byte[] encryptedKey = cipher.wrap(key);

    DataOutputStream out = null;
    // Holds the exception thrown by the write, or null, and is passed to the close call together
    // with the stream.
    Exception failure = null;
    try {
      out = new DataOutputStream(new FileOutputStream(keyFile));
      out.writeInt(encryptedKey.length);
      out.write(encryptedKey);
    } catch (Exception e) {
      failure = e;
      throw e;
    } finally {
      StreamUtils.close(out, failure);
    }
  }

  @Override
  protected final SecretKey loadSecretKey() throws IOException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException,
      CertificateException, NoSuchPaddingException {
    byte[] encryptedKey = readWrappedKey();
    KeyStore store = KeyStore.getInstance("AndroidKeyStore");
    store.load(null);
    // A missing alias is reported as a KeyStoreException, which isAvailable turns into false.
    if (!store.containsAlias(alias)) {
      throw new KeyStoreException("No such key '" + alias + "'");
    }
    KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) store.getEntry(alias, null);

    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.UNWRAP_MODE, entry.getPrivateKey());
    // Unwraps as an AES secret key, reversing the wrap in createKeyPair.
    return (SecretKey) cipher.unwrap(encryptedKey, "AES", Cipher.SECRET_KEY);
  }

  @Override
  protected final Cipher createCipher(String name, SecretKey key)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
    // initiate cipher with a new IV
    Cipher cipher = Cipher.getInstance(name);
    // Each call makes a new random IV, so every chunk of one encrypt gets its own IV under the
    // same key.
    AlgorithmParameterSpec iv = new IvParameterSpec(newIv());
    cipher.init(Cipher.ENCRYPT_MODE, key, iv);
    return cipher;
  }

  @Override
  protected final void writeIv(Cipher cipher, DataOutputStream out) throws IOException, InvalidParameterSpecException {
    // Reads the IV back from the initialised cipher, not from the spec built in createCipher. On
    // SDK levels above 26 it is requested as a GCM spec.
    AlgorithmParameterSpec paramSpec = getParamSpec(cipher);
    byte[] iv = getIv(paramSpec);
    out.writeInt(iv.length);
    out.write(iv);
  }

  @Override
  protected final Cipher createDecryptCipher(String transformation, SecretKey key, DataInputStream input)
          throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
    // reuse same iv
    byte[] ivBytes = new byte[input.readInt()];
    input.read(ivBytes);
    AlgorithmParameterSpec iv = new IvParameterSpec(ivBytes);
    Cipher cipher = Cipher.getInstance(transformation);
    cipher.init(Cipher.DECRYPT_MODE, key, iv);
    return cipher;
  }

  private byte[] readWrappedKey() throws IOException {
    DataInputStream in = null;
    Exception failure = null;
    try {
      in = new DataInputStream(new FileInputStream(keyFile));
      // Uses the same length-then-bytes layout that createKeyPair writes.
      byte[] encryptedKey = new byte[in.readInt()];
      in.read(encryptedKey);
      return encryptedKey;
    } catch (Exception e) {
      failure = e;
      throw e;
    } finally {
      StreamUtils.close(in, failure);
    }
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Appended after alias, so the Parcel constructor reads it second.
    dest.writeString(keyFile.toString());
  }

  /**
   * Required by Parcelable; rebuilds an instance from alias and key file path through the Parcel
   * constructor.
   */
  public static final Parcelable.Creator<RsaAesEncryptor> CREATOR = new Parcelable.Creator<RsaAesEncryptor>() {
    @Override
    public RsaAesEncryptor[] newArray(int size) {
      return new RsaAesEncryptor[size];
    }

    @Override
    public RsaAesEncryptor createFromParcel(Parcel source) {
      return new RsaAesEncryptor(source);
    }
  };
}
