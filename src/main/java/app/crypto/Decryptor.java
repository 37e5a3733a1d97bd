/*
 * Decrypts Base64-encoded DES ciphertext into a UTF-8 string, using the shared static key field.
 * Each decrypt call rebuilds the key, factory and cipher, so it keeps no cipher state between
 * calls. Callers must assign key before calling, and every crypto or encoding failure is thrown to
 * the caller.
 */
package app.crypto;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;

public class Decryptor {
    /**
     * Read on every decrypt call, so a new value takes effect on the next call. Its bytes come
     * from the platform default charset.
     */
    public static String key = "";

    public static String decrypt(String encrypted)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
        // DESKeySpec takes the first 8 bytes of the key bytes and throws InvalidKeyException if
        // fewer than 8 are present.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes());

        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);

        // No mode or padding is named, so the provider's default transformation for DES applies.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        byte[] stringBytes = Base64.decodeBase64(encrypted.getBytes(Charset.forName("UTF-8")));
        // A wrong key or corrupted input usually shows up here as BadPaddingException or
        // IllegalBlockSizeException.
        byte[] decipherTextBytes = cipher.doFinal(stringBytes);
        String decipheredText = new String(decipherTextBytes, "utf-8");

        return decipheredText;
    }
}
