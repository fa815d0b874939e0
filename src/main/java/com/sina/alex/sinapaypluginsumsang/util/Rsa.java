/*
 * Decodes the Base64 PKCS#8 key text into an RSA private key, then signs the content's UTF-8 bytes
 * with SHA1withRSA and returns the signature in Base64. Any key or signing failure surfaces as
 * IllegalStateException.
 */
package com.sina.alex.sinapaypluginsumsang.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/** Signs the Alipay order string with the merchant's RSA key. */
public class Rsa {

    /** The Base64 SHA1withRSA signature of the content, with a Base64 PKCS#8 private key. */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // A 1024-bit key gives a 128-byte signature, which is 172 Base64 characters. A
            // verifier must hash exactly the same UTF-8 bytes.
            return new String(Base64.encode(signature.sign()), StandardCharsets.US_ASCII);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
