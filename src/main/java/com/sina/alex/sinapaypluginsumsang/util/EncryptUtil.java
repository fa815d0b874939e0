/*
 * Static helpers over the standard Java crypto classes. They give two renderings of an MD5 digest
 * of UTF-8 text, DESede in ECB mode both ways, and RSA encryption under a public key built from
 * decimal strings. Each call makes its own MessageDigest or Cipher, so no instance is shared
 * between calls. Every GeneralSecurityException, including bad padding after decryption with the
 * wrong key, is rethrown as IllegalStateException.
 */
package com.sina.alex.sinapaypluginsumsang.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The digests and ciphers of the platform protocol: MD5 signs, DESede with the session's 24-byte
 * key carries the messages, and RSA with the platform's public key carries that DESede key.
 */
public class EncryptUtil {
    /**
     * PKCS5 padding always adds 1 to 8 bytes, so ciphertext is the next multiple of 8 above the
     * plaintext length: 20 bytes become 24, and 16 bytes also become 24.
     */
    private static final String DESEDE = "DESede/ECB/PKCS5Padding";

    /** Lowercase hex MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest(text)) {
            // b & 0xff lifts the signed byte into 0..255 so that %02x prints exactly two digits:
            // byte -112 becomes 144 and prints "90".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Base64 of the MD5 digest of the text's UTF-8 bytes. */
    public static String getMD5(String text) {
        // Takes the same 16 digest bytes as md5 but gives 24 Base64 characters ending in "==". For
        // "abc" that is kAFQmDzST7DWlj99KOF/cg==.
        return new String(Base64.encode(digest(text)), StandardCharsets.US_ASCII);
    }

    public static byte[] desEnryptMode(byte[] key, byte[] data) {
        return des(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] desDecryptMode(byte[] key, byte[] data) {
        return des(Cipher.DECRYPT_MODE, key, data);
    }

    /** RSA with PKCS#1 padding, under the public key of decimal modulus n and exponent e. */
    public static byte[] encryptedData(String n, String e, byte[] data) {
        try {
            // BigInteger(String) parses base 10, so n and e must be decimal digits, the form
            // BigInteger.toString gives. Other text throws NumberFormatException, which is not
            // caught here.
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(n), new BigInteger(e));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec));
            // PKCS#1 padding uses 11 bytes, so a 1024-bit key takes at most 117 bytes of data. A
            // 24-byte DESede key fits easily.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static byte[] des(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(DESEDE);
            // Decrypting with a different key usually fails in doFinal's padding check rather than
            // returning other bytes, and CryptoTest relies on that.
            cipher.init(mode, new SecretKeySpec(key, "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
