/*
 * Contract for a parcelable encryptor that creates its key material, reports whether it can be
 * used, and converts byte arrays both ways, with encrypted output starting with the bytes getMagic
 * returns.
 */
package sensory;

import android.content.Context;
import android.os.Parcelable;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface Encryptor extends Parcelable {

  void createKeyPair(Context context) throws IOException, InvalidAlgorithmParameterException,
      InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
      IllegalBlockSizeException, NoSuchPaddingException;

  boolean isAvailable();

  byte[] getMagic();

  byte[] encrypt(byte[] unencrypted) throws IOException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException,
      CertificateException, NoSuchPaddingException;

  /**
   * Accepts output of encrypt made with the same key and returns the original bytes.
   */
  byte[] decrypt(byte[] encrypted) throws IOException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException,
      CertificateException, NoSuchPaddingException;
}
