package com.obvatra.IFTCrypto.cert;

import java.io.IOException;
import java.io.OutputStream;

/**
 *
 * 16진수 문자열인코딩/디코딩 함수
 *
 */
public interface HexStreamCodec {
	/**
	 * encode outputs the binary data in text-based hexadecimal format
	 */
	int encode(byte[] data, int offset, int length, OutputStream out) throws IOException;

	/**
	 * decode reads hexadecimal data into a binary format
	 */
	int decode(String data, OutputStream out) throws IOException;
	
	int decodeBytes(byte[] data, int offset, int length, OutputStream out) throws IOException;
}
