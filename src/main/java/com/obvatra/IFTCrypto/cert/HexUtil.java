/*
 * Static hex helpers that share one HexStreamCodecImpl. The stream forms pass IOException on to
 * the caller. The array forms collect output in a ByteArrayOutputStream and rethrow any
 * IOException as a RuntimeException.
 */
package com.obvatra.IFTCrypto.cert;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <code>HexUtil</code> translates between binary and hexadecimal-based data.
 */
public class HexUtil {
	private static final HexStreamCodec codec = new HexStreamCodecImpl();

	public static int decode(String hexString, OutputStream out) throws IOException {
		return codec.decode(hexString, out);
	}

	public static int encode(byte[] buf, int off, int len, OutputStream out) throws IOException {
		return codec.encode(buf, off, len, out);
	}

	public static int encode(byte[] buf, OutputStream out) throws IOException {
		return codec.encode(buf, 0, buf.length, out);
	}
	/**
	 * For example, "0aFF" returns the bytes 0x0A and 0xFF.
	 */
	public static byte[] decode(final String hexStr) {
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			codec.decode(hexStr, os);
		} catch (final IOException e) {
			throw new RuntimeException("exception decoding Hex string: " + e);
		}
		return os.toByteArray();
	}

	/**
	 * For example, the bytes 0x0A and 0xFF give the ASCII bytes of "0aff", twice the input length.
	 */
	public static byte[] encode(final byte[] bytes) {
		return encode(bytes, 0, bytes.length);
	}
	public static byte[] encode(byte[] bytes, int offset, int length) {
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			codec.encode(bytes, offset, length, os);
		} catch (final IOException e) {
			throw new RuntimeException("exception encoding Hex string: " + e);
		}
		return os.toByteArray();
	}

	/**
	 * Decodes hex digits stored as ASCII bytes, skipping whitespace as decode does.
	 */
	public static byte[] decodeBytes(final byte[] bytes) {
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			codec.decodeBytes(bytes, 0, bytes.length, os);
		} catch (final IOException e) {
			throw new RuntimeException("exception decoding Hex string: " + e);
		}
		return os.toByteArray();
	}
}
