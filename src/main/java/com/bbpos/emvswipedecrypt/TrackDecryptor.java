/*
 * Decrypts a hex string of encrypted stripe tracks with a key derived from the KSN. It splits the
 * result into tracks 1, 2 and 3 by decrypted length and trims each to its text between sentinels.
 * Any exception gives a TrackResult of four empty strings.
 */
package com.bbpos.emvswipedecrypt;

public final class TrackDecryptor {
	
	protected static TrackResult decryptTracks(String ksn, String name, String track) {
		String encTrack1 = "";
		String encTrack2 = "";
		String encTrack3 = "";
		String finalTrack1 = "";
		String finalTrack2 = "";
		String finalTrack3 = "";
		try {
			DesUtil.initKeys(0);
			String dataKey = MacCalculator.macB(ksn, "a2c4871c");
			String trackName = name;
			// The name is kept up to its first '^'.
			if (name.indexOf("^") >= 0)
				trackName = name.substring(0, name.indexOf("^"));
			String dec = CryptoHelper.decryptHex(track, dataKey);
			// a leading "25" ('%') marks track 1 data in the first 160 hex digits
			if (dec.startsWith("25")) {
				encTrack1 = dec.substring(0, 160);
				// Track 1 takes the first 160 hex digits; the rest is decrypted again for tracks 2
				// and 3.
				track = track.substring(160);
				dec = CryptoHelper.decryptHex(track, dataKey);
			}
			// 80 decrypted digits are track 2 alone. 304 digits are track 2 followed by more, so
			// the ciphertext after its first 80 digits is decrypted again, and only a 224-digit
			// result becomes track 3.
			if (dec.length() == 80) {
				encTrack2 = dec.substring(0, 80);
			} else if (dec.length() == 304) {
				encTrack2 = dec.substring(0, 80);
				dec = CryptoHelper.decryptHex(track.substring(80), dataKey);
			} else {
				encTrack2 = "";
			}
			
			if (dec.length() == 224) {
				encTrack3 = dec;
			} else {
				encTrack3 = "";
			}
			
			if (!encTrack1.equals("")) {
				encTrack1 = new String(hexToBytes(encTrack1));
			}
			
			finalTrack2 = extractTrackData(encTrack2);
			finalTrack3 = extractTrackData(encTrack3);
			
			String temp = "";
			// Track 1 is kept only if it starts with %B, through its first '?'.
			if (encTrack1.startsWith("%B")) {
				int endIndex = encTrack1.indexOf((int)'?');
				if (endIndex >= 0) {
					endIndex += 1;
					try {
						finalTrack1 = encTrack1.substring(0, endIndex);
					} catch (Exception e) {
						finalTrack1 = "";
					}
				}
			}
			
			if (finalTrack2.startsWith(";")) {
				temp = finalTrack2;
				finalTrack2 = "";
				
				int endIndex = temp.indexOf((int)'?');
				if (endIndex >= 0) {
					endIndex += 1;
					try {
						finalTrack2 = temp.substring(0, endIndex);
					} catch (Exception e) {
						finalTrack2 = "";
					}
				}
			}
			
			if (finalTrack3.startsWith(";")) {
				temp = finalTrack3;
				finalTrack3 = "";
		
				int endIndex = temp.indexOf((int)'?');
				if (endIndex >= 0) {
					endIndex += 1;
					try {
						finalTrack3 = temp.substring(0, endIndex);
						// A track 3 shorter than 13 characters is dropped.
						if (finalTrack3.length() < 13) {
							finalTrack3 = "";
						}
					} catch (Exception e) {
						finalTrack3 = "";
					}
				}
			}
		
			TrackResult result = new TrackResult(trackName, finalTrack1, finalTrack2, finalTrack3);
			return result;
		} catch (Exception e) {
			TrackResult result = new TrackResult("", "", "", "");
			return result;
		}
	}
	
	/**
	 * Two hex digits per byte; an odd last digit is ignored.
	 */
	private static byte[] hexToBytes(String s) {
		 byte[] val = new byte[s.length() / 2];
	     for (int i = 0; i < val.length; i++) {
		     int index = i * 2;
		     int high = Character.digit(s.charAt(index), 16) << 4;
		     val[i] = (byte)(Character.digit(s.charAt(index + 1), 16) | high);
	     }
	     return val;
	}
	
	/**
	 * Hex starting with 3b is decoded as bytes; otherwise, under the digit mapping below, b4111d1f
	 * becomes ;4111=1?. The result keeps the text from a leading ';' through its first '?', and is
	 * empty otherwise.
	 */
	private static String extractTrackData(String track) {
		byte[] trackByte;
	
		if (track.toLowerCase().startsWith("3b")) trackByte = hexToBytes(track);
		else {
			// one hex digit per character, mapped to '0' + digit
			trackByte = new byte[track.length()];
			for (int i = 0; i < track.length(); i++) {
				trackByte[i] = (byte)(Integer.parseInt(track.charAt(i) + "", 16) + 0x30);
			}
		}
		track = new String(trackByte);
		String finalTrack = "";
		int endIndex = track.indexOf("?");
		if (endIndex >= 0) {
			endIndex += 1;
			finalTrack = track.substring(0, endIndex);
			if (!finalTrack.startsWith(";")) {
				finalTrack = "";
			}
		}
		
		return finalTrack;
	}
}
