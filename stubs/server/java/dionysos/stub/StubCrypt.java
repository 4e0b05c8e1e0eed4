/*
 * The stub server's encryption of stored credentials, the counterpart of the app's
 * BonaCrypt.decode: AES-128/ECB/NoPadding, the key the first 16 UTF-8 bytes of the key text,
 * space-padded; the text space-padded to whole 16-byte blocks; the result as hex. The data files
 * keep credentials plain and the services call these as SQL functions (CREATE ALIAS), with the
 * keys the app's callers build: the business number padded to 10 and the user ID padded to 6;
 * for certificates also "INFOTECH" + the padded business number + "INFOTECH" underneath, in
 * Base64.
 */
package dionysos.stub;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StubCrypt {

	private StubCrypt() {
	}

	/** ID, password and the outer layer of certificate fields: hex under the user's key. */
	public static String encrypt(String businessNo, String userId, String text) throws GeneralSecurityException {
		return text == null ? null : HexFormat.of().formatHex(aes(pad(businessNo, 10) + pad(userId, 6), text));
	}

	/** Certificate, private key and certificate password: the two layers the app peels off. */
	public static String encryptCert(String businessNo, String userId, String text) throws GeneralSecurityException {
		if (text == null) return null;
		String inner = Base64.getEncoder().encodeToString(aes("INFOTECH" + pad(businessNo, 10) + "INFOTECH", text));
		return encrypt(businessNo, userId, inner);
	}

	private static byte[] aes(String key, String text) throws GeneralSecurityException {
		byte[] keyBytes = new byte[16];
		Arrays.fill(keyBytes, (byte) ' ');
		byte[] keyText = key.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(keyText, 0, keyBytes, 0, Math.min(16, keyText.length));
		byte[] plain = text.getBytes(StandardCharsets.UTF_8);
		byte[] data = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
		Arrays.fill(data, plain.length, data.length, (byte) ' ');
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
		return cipher.doFinal(data);
	}

	/** As the app's BonaStringUtil.rightFill: cut or space-padded to the width. */
	private static String pad(String s, int width) {
		String v = s == null ? "" : s;
		return v.length() > width ? v.substring(0, width) : v + " ".repeat(width - v.length());
	}
}
