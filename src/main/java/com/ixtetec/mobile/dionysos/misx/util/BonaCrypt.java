package com.ixtetec.mobile.dionysos.misx.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in ECB mode without padding. The key is the first 16 bytes of the key text's UTF-8
 * bytes, right-padded with spaces when shorter.
 */
public class BonaCrypt {

	/**
	 * Decrypts hex cipher text to UTF-8 text, which still carries its padding (see trim). "" gives
	 * "". On a cipher error (e.g. a length that is not a multiple of 16 bytes) the error is
	 * printed and "" is returned.
	 */
	public static String decode(String hexCipher, String key) throws UnsupportedEncodingException {
		byte[] data = BonaStringUtil.stringToByteArray(hexCipher);
		if (data == null) return "";

		byte[] keyBytes = new byte[16];
		Arrays.fill(keyBytes, (byte) ' ');
		byte[] keyText = key.getBytes("UTF-8");
		System.arraycopy(keyText, 0, keyBytes, 0, Math.min(16, keyText.length));

		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			return new String(cipher.doFinal(data), "UTF-8");
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Removes leading and trailing whitespace and NULs (every char up to U+0020).
	 */
	public static String trim(String str) {
		return str.trim();
	}
}
