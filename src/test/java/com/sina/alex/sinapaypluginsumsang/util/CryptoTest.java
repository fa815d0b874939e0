/*
 * Pins the helpers with known values: hex and Base64 MD5 of "abc", and MIME decoding that ignores
 * a trailing newline. It also checks a DESede round trip and its failure under a changed key, RSA
 * wrapping undone with the matching private key, and Rsa.sign failing as IllegalStateException.
 */
package com.sina.alex.sinapaypluginsumsang.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import org.junit.Test;

/** The rules of the platform protocol that ordering and paying rest on. */
public class CryptoTest {

	@Test
	public void digestsCiphersAndBase64RoundTrip() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.md5("abc"));
		assertEquals("kAFQmDzST7DWlj99KOF/cg==", EncryptUtil.getMD5("abc"));
		assertArrayEquals(new byte[] {(byte) 0xfb, 0x01}, Base64.decode("+wE=\n"));

		// DES ignores the low bit of each key byte, but 7 and 8 also differ in higher bits, so the
		// changed key is truly different.
		byte[] key = new byte[24];
		key[3] = 7;
		byte[] json = "{\"appName\":\"新炫刊\"}".getBytes(StandardCharsets.UTF_8);
		byte[] sealed = EncryptUtil.desEnryptMode(key, json);
		assertArrayEquals(json, EncryptUtil.desDecryptMode(key, sealed));
		key[3] = 8;
		// The lambda reads the array when it runs, so it sees byte 8.
		assertThrows(IllegalStateException.class, () -> EncryptUtil.desDecryptMode(key, sealed));

		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) pair.getPublic();
		// Passed as decimal strings, the form Host stores in the settings and encryptedData
		// parses.
		byte[] wrapped = EncryptUtil.encryptedData(publicKey.getModulus().toString(),
				publicKey.getPublicExponent().toString(), key);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertArrayEquals(key, rsa.doFinal(wrapped));
		assertThrows(IllegalStateException.class, () -> Rsa.sign("partner=\"1\"", ""));
	}
}
