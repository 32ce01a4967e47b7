/*
 * Encrypts and decrypts byte arrays with AES/GCM by splitting the data into one chunk per
 * available processor and handling each chunk on its own pool thread. The encrypted form is a
 * header (a four-byte marker, the chunk count and the encrypted length of the first chunk)
 * followed by the encrypted chunks in order. Each chunk carries its own IV, which the subclass
 * writes through writeIv and reads back in createDecryptCipher. Subclasses also supply the key
 * through loadSecretKey and build the ciphers.
 */
package sensory;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import org.apache.commons.io.IOUtils;

public abstract class BaseEncryptor implements Encryptor {
  protected String alias;

  public BaseEncryptor(String alias) {
    this.alias = alias;
  }

  /**
   * Reads alias at the position where writeToParcel writes it, so subclass constructors must read
   * their own fields after calling this.
   */
  public BaseEncryptor(Parcel in) {
    alias = in.readString();
  }

  @Override
  public final boolean isAvailable() {
    // Any failure to load the key, including a missing key, is reported as unavailable instead of
    // being thrown.
    try {
      return loadSecretKey() != null;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public final byte[] getMagic() {
    return new byte[] {'E','N','C','R'};
  }

  // fixed-size pool of threadCount threads
  private static ThreadPoolExecutor newThreadPool(int threadCount){
    // Core and maximum size are both threadCount and the queue holds nothing, so each execute call
    // starts a new thread. Encrypt and decrypt submit exactly threadCount tasks, so none are
    // rejected.
    return new ThreadPoolExecutor(threadCount, threadCount, 1, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
  }

  /**
   * Get parameter spec for CBC or GCM mode encryption
   */
  @TargetApi(Build.VERSION_CODES.O)
  static AlgorithmParameterSpec getParamSpec(Cipher cipher) throws InvalidParameterSpecException {
    final int version = android.os.Build.VERSION.SDK_INT;
    // On SDK levels above 26 the GCM spec is requested directly. On older levels the IV spec is
    // tried first, and GCM is the fallback if the provider cannot produce it.
    if (version > 26) {
      return cipher.getParameters().getParameterSpec(GCMParameterSpec.class);
    }

    // try IvParameterSpec
    try {
      return cipher.getParameters().getParameterSpec(IvParameterSpec.class);
    } catch (Exception e) {
      // fall back to GCMParameterSpec
    }

    return cipher.getParameters().getParameterSpec(GCMParameterSpec.class);
  }

  /**
   * Get IV byte array of a CBC or GCM mode parameter spec
   */
  @TargetApi(Build.VERSION_CODES.O)
  protected static byte[] getIv(AlgorithmParameterSpec iv) {
    if (iv instanceof IvParameterSpec) {
        return ((IvParameterSpec)iv).getIV();
    }
    if (iv instanceof GCMParameterSpec) {
      return ((GCMParameterSpec)iv).getIV();
    }
    throw new RuntimeException("Unexpected spec " + iv.getClass().getName());
  }

  @Override
  public final byte[] encrypt(byte[] unencrypted) throws IOException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException,
      CertificateException, NoSuchPaddingException {
    // split the work into N threads
    final int  numChunks = Runtime.getRuntime().availableProcessors();
    final ThreadPoolExecutor pool = newThreadPool(numChunks);

    // Integer division: with 10 bytes and 4 processors, chunkSize is 2 and chunks start at 0, 2, 4
    // and 6, with the last taking the remaining 10 - 6 = 4 bytes. Input shorter than the processor
    // count gives chunkSize 0, so every chunk but the last is empty.
    final int chunkSize = unencrypted.length/numChunks;

    final List<byte[]> chunks = new ArrayList<byte[]>(Collections.nCopies(numChunks, (byte[])null));
    final SecretKey key = loadSecretKey();

    // Holds the last exception any task threw. Tasks never cancel each other, so this is checked
    // only after the pool has drained.
    final AtomicReference<Exception> failure = new AtomicReference<Exception>();
    for (int i=0; i<numChunks; i++){
      final int index = i;
      final int offset = index * chunkSize;
      final int length = (index == numChunks - 1) ? unencrypted.length - offset : chunkSize;
      pool.execute(new Runnable() {
        @Override
        public void run() {
          try {
            byte[] chunk = encryptChunk(key, unencrypted, offset, length);
            synchronized (chunks) {
              chunks.set(index, chunk);
            }
          } catch (Exception e){
            failure.set(e);
          }
        }
      });
    }

    try {
      pool.shutdown();
      // shutdown does not block; the effectively unbounded wait is what guarantees every chunk is
      // set or a failure is recorded before the results are read.
      pool.awaitTermination(Integer.MAX_VALUE, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
    if (failure.get() != null){
      throw new RuntimeException(failure.get());
    }

    ByteArrayOutputStream encryptedBuffer = new ByteArrayOutputStream();
    DataOutputStream output = new DataOutputStream(encryptedBuffer);
    output.write(getMagic());
    // write # of chunks
    output.writeInt(numChunks);
    // write chunk size (all chunks are equal sized except the last)
    output.writeInt(chunks.get(0).length);
    // Chunks are concatenated with no per-chunk length, so decrypt locates each one from the
    // header's chunk size alone. This works because every chunk before the last has the same
    // plaintext length and IV length, and therefore the same encrypted length.
    for (byte[] chunk: chunks){
      output.write(chunk);
    }
    return encryptedBuffer.toByteArray();
  }

  /**
   * Produces one self-contained encrypted chunk: the IV header first, then the slice starting at
   * offset of the given length, streamed through the cipher.
   */
  protected final byte[] encryptChunk(SecretKey key, byte[] array, int offset, int length) throws IOException,
          InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
          InvalidParameterSpecException, NoSuchPaddingException {
    Cipher cipher = createCipher("AES/GCM/NoPadding", key);

    ByteArrayOutputStream encryptedBuffer = new ByteArrayOutputStream();
    DataOutputStream output = new DataOutputStream(encryptedBuffer);
    InputStream input = new ByteArrayInputStream(array, offset, length);
    CipherOutputStream cipherOut = new CipherOutputStream(output, cipher);

    // The IV must come before any ciphertext, because decryptChunk reads it from the front of the
    // chunk to build its cipher.
    writeIv(cipher, output);

    IOUtils.copyLarge(input, cipherOut, new byte[32768]);
    // this flushes
    cipherOut.close();
    return encryptedBuffer.toByteArray();
  }

  @Override
  public final byte[] decrypt(byte[] encrypted) throws IOException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException,
      CertificateException, NoSuchPaddingException {
    // Empty input returns empty output without checking the marker. Encrypt never produces an
    // empty array, because it always writes the header.
    if (encrypted.length == 0) {
      return new byte[0];
    }

    DataInputStream in = new DataInputStream(new ByteArrayInputStream(encrypted));
    byte[] magic = getMagic();
    byte[] magicToCheck = new byte[magic.length];
    in.read(magicToCheck);
    if (!Arrays.equals(magicToCheck, magic)) {
      throw new IllegalArgumentException("data not encrypted");
    }

    final int numChunks = in.readInt();
    final int chunkSize = in.readInt();
    // ByteArrayInputStream reports exactly the bytes left, so this is the number consumed so far:
    // 4 marker bytes plus two 4-byte ints gives 12.
    final int headerLength = encrypted.length - in.available();

    final List<byte[]> chunks = new ArrayList<byte[]>(Collections.nCopies(numChunks, (byte[])null));
    final ThreadPoolExecutor pool = newThreadPool(numChunks);
    final SecretKey key = loadSecretKey();
    final AtomicReference<Exception> failure = new AtomicReference<Exception>();
    for (int i = 0; i<numChunks; i++){
      final int index = i;
      // Chunk i starts i * chunkSize bytes past the header. With chunkSize 30 and three chunks,
      // they start at 12, 42 and 72, and the last runs to the end of the array.
      final int offset = index * chunkSize + headerLength;
      final int length = (index == numChunks - 1) ? encrypted.length - offset : chunkSize;
      Runnable r = new Runnable() {
        @Override
        public void run() {
          try {
            byte[] chunk = decryptChunk(key, encrypted, offset, length);
            synchronized (chunks) {
              chunks.set(index, chunk);
            }
          } catch (Exception e){
            failure.set(e);
          }
        }
      };
      pool.execute(r);
    }

    try {
      pool.shutdown();
      pool.awaitTermination(Integer.MAX_VALUE, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
    if (failure.get() != null){
      throw new RuntimeException(failure.get());
    }

    ByteArrayOutputStream decryptedBuffer = new ByteArrayOutputStream();
    DataOutputStream output = new DataOutputStream(decryptedBuffer);
    for (byte[] chunk: chunks){
      output.write(chunk);
    }
    return decryptedBuffer.toByteArray();
  }

  /**
   * Reverses encryptChunk for one slice: the subclass reads the IV header from the start of the
   * slice while building the cipher, leaving the stream at the ciphertext.
   */
  public final byte[] decryptChunk(SecretKey key, byte[] array, int offset, int length) throws IOException,
          InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
    DataInputStream input = new DataInputStream(new ByteArrayInputStream(array, offset, length));
    Cipher cipher = createDecryptCipher("AES/GCM/NoPadding", key, input);
    InputStream cipherIn = new CipherInputStream(input, cipher);
    ByteArrayOutputStream decryptedBuffer = new ByteArrayOutputStream();

    // this writes until -1
    IOUtils.copyLarge(cipherIn, decryptedBuffer, new byte[32768]);
    return decryptedBuffer.toByteArray();
  }

  /**
   *
   * @return 12 SHA1PRNG random bytes for use as an IV
   * @throws NoSuchAlgorithmException
   */
  protected static byte[] newIv() throws NoSuchAlgorithmException {
    byte[] iv = new byte[12];
    SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
    random.nextBytes(iv);
    return iv;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(alias);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * encrypt and decrypt call this once per operation and share the result among all chunk threads.
   * A null or failing result makes isAvailable report false.
   */
  protected abstract SecretKey loadSecretKey() throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, NoSuchPaddingException;

  protected abstract Cipher createCipher(String transformation, SecretKey key) throws
      InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;

  protected abstract void writeIv(Cipher cipher, DataOutputStream output) throws IOException, InvalidParameterSpecException;

  /**
   * Must consume exactly the IV header that writeIv produced, leaving input at the first
   * ciphertext byte.
   */
  protected abstract Cipher createDecryptCipher(String transformation, SecretKey key,
                                                DataInputStream input) throws IOException,
      InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
      NoSuchPaddingException;
}
