/*
 * Stores one value of type T in a single file, encrypted with AES in CBC mode under a key derived
 * from a password by PBKDF2. write makes new random salts, derives the keys and writes a plain
 * header of magic bytes, salts, a derived check value, IV and key size. It then hands a cipher
 * stream to the subclass's writeContent. read parses that header in the same order and re-derives
 * the check value to reject a wrong password before any decryption. It then hands the decrypting
 * stream to readContent, so subclasses supply only the serialization of T.
 */
package de.zalbenex.ses.common.cache;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class EncryptedFileStore<T> {

  /**
   * Cipher key lengths in bits; the chosen bits value is written into each file's header and read
   * back from there, so a file can be read by a store configured with a different size.
   */
  public enum KeySize {
    AES128((short) 128), AES196((short) 192), AES256((short) 256);

    final short bits;

    KeySize(short bits) {
      this.bits = bits;
    }

    public short getBits() {
      return bits;
    }

  }

  /**
   * Asked once per key derivation, so once per read or write; the returned array is filled with
   * '0' characters once the key specs are built, so a provider that hands out its own stored array
   * loses it after the first call.
   */
  public static interface PasswordProvider {

    public char[] getPassword();
  }

  /**
   * read takes length() bytes from the start of the file and passes them to matches, while write
   * emits getMagic(), so length() must equal the size of getMagic() for a written file to be read
   * back.
   */
  public static interface Header2 {

    public boolean matches(byte[] magic);

    public byte[] getMagic();

    public int length();
  }

  public static class MagicHeader implements Header2 {
    final byte[] magic;

    public MagicHeader() {
      this(new byte[] { (byte) 0x02, (byte) 0x01, (byte) 0x10, (byte) 0x03, (byte) 0x02 });
    }

    /**
     * The array is copied here and in getMagic, so later changes by callers cannot alter the
     * stored bytes.
     */
    public MagicHeader(byte[] magic) {
      this.magic = Arrays.copyOf(magic, magic.length);
    }

    @Override
    public boolean matches(byte[] magicBytes) {
      return Arrays.equals(magic, magicBytes);
    }

    @Override
    public byte[] getMagic() {
      return Arrays.copyOf(magic, magic.length);
    }

    @Override
    public int length() {
      return magic.length;
    }
  }

  @SuppressWarnings("serial")
  public static class FormatException extends Exception {
  }

  public static class IntegrityException extends Exception {
    public IntegrityException(Throwable cause) {
      super(cause);
    }
  }

  public static class ReadException extends Exception {
    public ReadException(Throwable cause) {
      super(cause);
    }
  }

  public static class WriteException extends Exception {
    public WriteException(Throwable cause) {
      super(cause);
    }
  }

  /**
   * Pairs the two keys derived from one password: verifyKey is stored in the file as a password
   * check and cipherKey encrypts the content.
   */
  protected static class DerivedKeys {

    private final SecretKey verifyKey;
    private final SecretKey cipherKey;

    public DerivedKeys(SecretKey cipherKey, SecretKey verifyKey) {
      this.cipherKey = cipherKey;
      this.verifyKey = verifyKey;
    }

    public SecretKey getVerifyKey() {
      return verifyKey;
    }

    public SecretKey getCipherKey() {
      return cipherKey;
    }
  }

  /**
   * Used only when writing; read takes the key length from the file instead.
   */
  private final short keySize;
  private final Header2 header;
  private final PasswordProvider passwordProvider;
  private final Path path;

  /**
   * A null header falls back to the default MagicHeader.
   */
  public EncryptedFileStore(KeySize keySize, Path path, PasswordProvider passwordProvider, Header2 header) {
    this.keySize = keySize.getBits();
    this.path = path;
    this.passwordProvider = passwordProvider;
    if (header != null) {
      this.header = header;
    } else {
      this.header = new MagicHeader();
    }
  }

  public EncryptedFileStore(Path path, PasswordProvider passwordProvider, Header2 header) {
    this(KeySize.AES128, path, passwordProvider, header);
  }

  private Cipher createDecryptCipher(SecretKey secretKey, IvParameterSpec ivParamSpec)
      throws GeneralSecurityException {
    Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
    aes.init(Cipher.DECRYPT_MODE, secretKey, ivParamSpec);
    return aes;
  }

  /**
   * No IV is passed, so the cipher provider generates a random one; write reads it back from the
   * cipher's parameters to store it in the header.
   */
  private Cipher createEncryptCipher(SecretKey secretKey) throws GeneralSecurityException {
    final Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
    aes.init(Cipher.ENCRYPT_MODE, secretKey);
    return aes;
  }

  /**
   * Runs PBKDF2 with HMAC-SHA1 and 32768 iterations twice over the same password with different
   * salts. This yields a 256-bit check value, which is 32 bytes and matches the size read compares
   * against, and a cipher key of keySize bits.
   */
  private DerivedKeys deriveKeys(int keySize, byte[] verifySalt, byte[] cipherSalt) throws InvalidKeySpecException {
    SecretKeyFactory factory;
    try {
      factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
    } catch (NoSuchAlgorithmException e) {
      return null;
    }
    char[] pw = passwordProvider.getPassword();
    final PBEKeySpec keySpecVerify = new PBEKeySpec(pw, verifySalt, 32768, 256);
    PBEKeySpec keySpecCipher = null;
    try {
      keySpecCipher = new PBEKeySpec(pw, cipherSalt, 32768, keySize);
    } catch (Exception e) {
      throw new InvalidKeySpecException(e.getMessage(), e);
    }
    // PBEKeySpec keeps its own copy of the password, so the provider's array can be cleared before
    // the keys are generated.
    Arrays.fill(pw, '0');
    SecretKey verifyKey = new SecretKeySpec(factory.generateSecret(keySpecVerify).getEncoded(), "AES");
    SecretKey cipherKey = new SecretKeySpec(factory.generateSecret(keySpecCipher).getEncoded(), "AES");

    return new DerivedKeys(cipherKey, verifyKey);
  }

  private byte[] randomBytes(int count) {
    Random random = new SecureRandom();
    byte[] temp = new byte[count];
    random.nextBytes(temp);
    return temp;
  }

  /**
   * Expects the layout produced by write, so with the default five-byte magic the ciphertext
   * starts at byte 87 (5+16+32+16+16+2). Short reads or a wrong magic raise FormatException, and a
   * check-value mismatch, which a wrong password causes, raises IntegrityException before any
   * decryption.
   */
  public T read() throws FormatException, IntegrityException, FileNotFoundException, IOException,
      GeneralSecurityException, ReadException {
    FileInputStream fileInput = new FileInputStream(path.toFile());
    CipherInputStream cipherInput = null;
    try {
      byte[] iv = new byte[16];
      byte[] verifySalt = randomBytes(16);
      byte[] cipherSalt = randomBytes(16);
      byte[] verifyKeyFromFile = new byte[32];

      byte[] magic = new byte[header.length()];

      int magicBytes = fileInput.read(magic);
      if (magicBytes != header.length() || !header.matches(magic)) {
        throw new FormatException();
      }
      if (fileInput.read(verifySalt) != 16 || fileInput.read(verifyKeyFromFile) != 32
          || fileInput.read(iv) != 16 || fileInput.read(cipherSalt) != 16) {
        throw new FormatException();
      }

      final ByteBuffer sizeBuffer = ByteBuffer.allocate(2);
      if (fileInput.read(sizeBuffer.array()) == -1) {
        throw new FormatException();
      }
      // ByteBuffer reads big-endian, matching putShort in write; for example 256 arrives as bytes
      // 0x01 0x00.
      short keySize = sizeBuffer.getShort();

      DerivedKeys derivedKeys = deriveKeys(keySize, verifySalt, cipherSalt);
      if (!Arrays.equals(derivedKeys.getVerifyKey().getEncoded(), verifyKeyFromFile)) {
        throw new IntegrityException(null);
      }

      IvParameterSpec ivSpec = new IvParameterSpec(iv);
      // The decrypting stream wraps the file stream positioned just after the header, so only
      // ciphertext passes through the cipher.
      cipherInput = new CipherInputStream(fileInput, createDecryptCipher(derivedKeys.getCipherKey(), ivSpec));

      return readContent(cipherInput);
    } finally {
      // Closing the cipher stream also closes the file stream beneath it, so exactly one of them
      // is closed here.
      if (cipherInput != null) {
        cipherInput.close();
      } else {
        fileInput.close();
      }
    }
  }

  /**
   * Receives the stream positioned at the start of the ciphertext; read closes it afterwards in
   * any case.
   */
  protected abstract T readContent(CipherInputStream cipherInput) throws ReadException;

  /**
   * Truncates any existing file before anything is derived; new salts, and so new keys and a new
   * IV, are made on every call.
   */
  public void write(T object) throws FileNotFoundException, IOException, GeneralSecurityException, WriteException {
    FileOutputStream fileOutput = new FileOutputStream(path.toFile(), false);
    CipherOutputStream cipherOutput = null;
    try {
      byte[] verifySalt = randomBytes(16);
      byte[] cipherSalt = randomBytes(16);
      DerivedKeys derivedKeys = deriveKeys(keySize, verifySalt, cipherSalt);
      Cipher encryptCipher = createEncryptCipher(derivedKeys.getCipherKey());
      IvParameterSpec ivSpec = encryptCipher.getParameters().getParameterSpec(IvParameterSpec.class);

      // plain header: magic, verify salt, verify key, IV, cipher salt, key size
      fileOutput.write(this.header.getMagic());
      fileOutput.write(verifySalt);
      fileOutput.write(derivedKeys.getVerifyKey().getEncoded());
      fileOutput.write(ivSpec.getIV());
      fileOutput.write(cipherSalt);
      // Two bytes big-endian; for AES128 this writes 0x00 0x80.
      final ByteBuffer sizeBuffer = ByteBuffer.allocate(2);
      sizeBuffer.putShort(keySize);
      fileOutput.write(sizeBuffer.array());

      // From here on every byte written is encrypted; writeContent must close cipherOutput, since
      // only closing emits the final padded block and closes the file.
      cipherOutput = new CipherOutputStream(fileOutput, encryptCipher);
      writeContent(cipherOutput, object);
    } finally {
      // The file is closed here only when the cipher stream was never created; otherwise closing
      // is left to writeContent.
      if (cipherOutput == null) {
        fileOutput.close();
      }
    }
  }

  protected abstract void writeContent(CipherOutputStream cipherOutput, T object) throws WriteException;

}
