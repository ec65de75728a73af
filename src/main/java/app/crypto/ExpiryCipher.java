/*
 * Turns a string into Base64 holding a random IV followed by AES-CBC ciphertext, and turns that
 * back into the string. The constructor derives a 128-bit key from Build fields. Encrypt and
 * decrypt must run under the same derived key, so a value written on one device fails to decrypt
 * on another.
 */
package app.crypto;

import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the settings keep unreadable (the licence's install date and purchase type,
 * the cloud report expiry date): AES with a key derived from this device's build identity, a new
 * random IV for each value, Base64 text. Only this device reads back what it wrote. An empty text
 * (nothing stored) decrypts to an empty text.
 */
public class ExpiryCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec key;

    public ExpiryCipher() throws Exception {
        // The fields are joined with separators so that the boundaries between them are part of
        // the hashed text.
        String device = Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE
                + "|" + Build.BOARD + "|" + Build.PRODUCT;
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(device.getBytes(StandardCharsets.UTF_8));
        // Only the first 16 of SHA-256's 32 bytes are kept, which gives an AES-128 key.
        key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // No IV is passed to init, so the provider generates a random one; it is read back here
        // and stored in the first 16 bytes of the output.
        byte[] iv = cipher.getIV();
        byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + data.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(data, 0, out, iv.length, data.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        if (text.isEmpty()) {
            return "";
        }
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        // A payload of 16 bytes or fewer cannot hold an IV and any ciphertext, so it is rejected
        // before the cipher runs.
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not an encrypted value");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
        // Decrypting under a different key usually fails on the padding check with an exception,
        // which propagates to the caller.
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
