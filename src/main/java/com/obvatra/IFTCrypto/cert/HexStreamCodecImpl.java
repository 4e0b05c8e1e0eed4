/*
 * Converts bytes to lowercase hexadecimal text and back, writing to an OutputStream and returning
 * the number of bytes written. Decoding skips whitespace before and inside each digit pair. It
 * maps characters through a 128-entry table built in the constructor, which accepts upper- and
 * lowercase digits.
 */
package com.obvatra.IFTCrypto.cert;

import java.io.IOException;
import java.io.OutputStream;

public class HexStreamCodecImpl implements HexStreamCodec {
    protected final byte[] hexChars = {       '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Indexed by character code; characters that are not hex digits keep the default 0, so they
     * decode as 0 and raise no error.
     */
    protected final byte[] decodeTable = new byte[128];

    public HexStreamCodecImpl() {
        initTables();
    }

    private boolean isWhitespace(final char ch) {
        return ('\n' == ch ||
                '\r' == ch ||
                '\t' == ch ||
                ' '  == ch);
    }

    @Override
    public int decode(final String hexStr, final OutputStream out)
            throws IOException {
        int end;
        // Trailing whitespace is trimmed first, so the pair loop does not begin a pair on
        // whitespace at the end of the string.
        for (end = hexStr.length(); end > 0; end--) {
            if (!isWhitespace(hexStr.charAt(end - 1))) {
                break;
            }
        }
        int count = 0;
        for (int idx = 0; idx < end;) {
            // Find start of hex byte
            for (; idx < end; idx++) {
                if (!isWhitespace(hexStr.charAt(idx))) {
                    break;
                }
            }
            // Read hex byte into buffer
            int bVal = decodeTable[hexStr.charAt(idx++)] << 4;
            for (; idx < end; idx++) {
                if (!isWhitespace(hexStr.charAt(idx))) {
                    break;
                }
            }
            bVal |= decodeTable[hexStr.charAt(idx++)];
            // Write byte to output stream
            out.write(bVal);
            count += 1;
        }
        return count;
    }

    @Override
    public int encode(final byte[] buf, final int offset, final int length, final OutputStream out)
            throws IOException {
        int count = 0;
        for (int idx = offset; idx < offset + length; idx++) {
            final byte b = buf[idx];
            // For byte -1, (0xFF)>>>4 = 15 and 0x0F = 15, so "ff" is written; masking with 0xFF
            // keeps the sign bit from producing a negative index.
            out.write(hexChars[(b & 0xFF) >>> 4]);
            out.write(hexChars[b & 0x0F]);
            // The count is of characters written, so it is twice the number of input bytes.
            count += 2;
        }
        return count;
    }

    protected void initTables() {
        final int len = hexChars.length;
        for (int idx = 0; idx < len; idx++) {
            decodeTable[hexChars[idx]] = (byte)idx;
        }
        // Uppercase letters reuse the lowercase values, so 'A' and 'a' both decode to 10.
        decodeTable['A'] = decodeTable['a'];
        decodeTable['B'] = decodeTable['b'];
        decodeTable['C'] = decodeTable['c'];
        decodeTable['D'] = decodeTable['d'];
        decodeTable['E'] = decodeTable['e'];
        decodeTable['F'] = decodeTable['f'];
    }

    @Override
    public int decodeBytes(byte[] buf, int offset, int length, OutputStream out) throws IOException {
        int end;

        // Same algorithm as decode, but it reads ASCII bytes between offset and offset+length
        // instead of String characters.
        for (end = offset + length; end > offset; end--)
        {
            if (!isWhitespace((char)buf[end - 1]))
            {
                break;
            }
        }

        int count = 0;

        for (int i = offset; i < end;)
        {
            // Find start of hex byte
            for (; i < end; i++)
            {
                if (!isWhitespace((char)buf[i]))
                {
                    break;
                }
            }
            // Read hex byte into buffer
            int bVal = decodeTable[buf[i++]] << 4;
            for (; i < end; i++)
            {
                if (!isWhitespace((char)buf[i]))
                {
                    break;
                }
            }
            bVal |= decodeTable[buf[i++]];
            // Write byte to output stream
            out.write(bVal);
            count += 1;
        }
        return count;    }
}
