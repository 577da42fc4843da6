/*
 * Encrypts text with DES in ECB mode with PKCS5 padding and returns the ciphertext as Base64. The
 * text and the key are both turned into UTF-8 bytes first.
 */
package com.edu.bestlife.utils;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密, 结果为Base64文本
 */
public class Des {

	public static String encryptDES(String encryptString, String encryptKey)
			throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				factory.generateSecret(new DESKeySpec(encryptKey.getBytes("UTF-8"))));
		byte[] encryptedData = cipher.doFinal(encryptString.getBytes("UTF-8"));
		// Standard Base64 alphabet with no line breaks.
		return Base64.getEncoder().encodeToString(encryptedData);
	}
}
