package com.bbpos.emvswipedecrypt;

import android.os.Handler;

import java.util.Hashtable;

/**
 * Provides public APIs for decrypting EMV and MSR data.
 */
public class DecryptAPI {

	private EmvDecryptClient engine = EmvDecryptClient.getInstance();

	/**
	 * Decrypts IC card data given as a hex string of EMV TLV data.
	 *
	 * @param tlvData hex string of TLV data
	 * @return result code of the decryption
	 */
	public int Lib_dec_IcData(String tlvData) {
		return this.engine.parseTlvData(tlvData);
	}

	/**
	 * Decrypts MSR data.
	 *
	 * @param msrData <u>Hashtable</u> with the encrypted MSR data
	 * @return result code of the decryption
	 */
	public int Lib_dec_MsrData(Hashtable msrData) {
		return this.engine.decryptTrack(msrData);
	}

	/**
	 * Get EMV data from the IC decryption result
	 *
	 * @return {@code Hashtable} of the decrypted EMV data
	 */
	public Hashtable Lib_get_IcEmvData() {
		return this.engine.getResults();
	}

	/**
	 * Get decrypted MSR data
	 *
	 * @return {@code String} of decrypted MSR data
	 */
	public String Lib_get_MsrData() {
		return this.engine.getDecryptedTrack();
	}

	/**
	 * Get the card number from the IC decryption result
	 *
	 * @return {@code String} of the card number
	 */
	public String Lib_get_IcCardNo() {
		return this.engine.getMaskedPan();
	}

	/**
	 * Initializes the decryption engine
	 *
	 * @param map map for initialization data
	 */
	public void Lib_initialize(Hashtable map) {
		this.engine.startTask(map);
	}

	/**
	 * Sets {@code Handler} for receiving result messages
	 *
	 * @param handler handler to receive result messages
	 */
	public void Lib_set_handler(Handler handler) {
		this.engine.setHandler(handler);
	}
}
