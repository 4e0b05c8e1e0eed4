/*
 * Stand-in for the native methods of com.obvatra.IFTCrypto.InfoTecJni (the library iftCoreEngine,
 * which can't be had), registered for every run in src/test/resources/robolectric.properties.
 * Only the natives that the jobs reach:
 * - iftEncParam wraps the password in a trivially simple, reversible form ("IFTENC:" + Base64 of
 *   its UTF-8 bytes) so that the engine stand-in can unwrap it and check it. A stand-in, not crypto.
 * - iftDecrypt decodes nothing: it returns what it is given.
 * - initEngine does nothing; startEngine reports one progress message through
 *   InfoTecJni.onProgress, as the native engine reports its steps, and returns Engine's answer to
 *   the request JSON (its last argument).
 */
package iftengine.stub;

import com.obvatra.IFTCrypto.InfoTecJni;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InfoTecJni.class)
public class ShadowInfoTecJni {

	private static final String WRAP = "IFTENC:";

	@Implementation
	protected String iftEncParam(String support, String str) {
		return WRAP + Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
	}

	/** The password that iftEncParam wrapped; anything else gives null. */
	static String unwrap(String wrapped) {
		if (wrapped == null || !wrapped.startsWith(WRAP)) return null;
		return new String(Base64.getDecoder().decode(wrapped.substring(WRAP.length())), StandardCharsets.UTF_8);
	}

	@Implementation
	protected static String iftDecrypt(String mode, String data, String mKey) {
		return data;
	}

	@Implementation
	protected static String initEngine(String mode, String appKey, String baseUrl, String bioArg) {
		return "";
	}

	@Implementation
	protected static String startEngine(String mode, String appKey, String baseUrl, String bioArg) {
		InfoTecJni.onProgress("기관 접속중...");
		try {
			// a site's response time: the progress message reaches the screen before the answer
			Thread.sleep(200);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return Engine.answer(bioArg);
	}
}
