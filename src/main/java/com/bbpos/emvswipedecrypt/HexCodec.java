/*
 * Converts between byte arrays and lowercase, zero-padded hex strings.
 */
package com.bbpos.emvswipedecrypt;

import java.io.ByteArrayOutputStream;

final class HexCodec {
    protected static String toHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three digits, and substring(1) drops the leading 1, so 0x0A
            // gives "10a" and then "0a".
            result += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    protected static byte[] fromHex(String hex) {
        if (hex == null)
            hex = "";
        ByteArrayOutputStream binary = new ByteArrayOutputStream();
        // A null string is treated as empty, and an odd trailing character is skipped because the
        // loop stops before the last index.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            binary.write((char) (Integer.parseInt(hex.substring(i, i + 2), 16)));
        }
        return binary.toByteArray();
    }
}
