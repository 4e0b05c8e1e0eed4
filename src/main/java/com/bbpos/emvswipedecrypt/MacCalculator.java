/*
 * Derives a 16-byte value from hex input of at least 10 bytes and one of two static 16-byte keys,
 * returning it as lowercase hex. retailMac first builds a 16-byte working value from the input
 * with its counter bits cleared, then takes a 21-bit counter from bytes 7 to 9 and runs one round
 * per set bit, each moving the next highest counter bit into a register and re-deriving both
 * 8-byte halves with desEncrypt. macA uses keyA and macB keyB, so DesUtil.initKeys must have
 * filled the matching field first, otherwise copying the key throws NullPointerException.
 */
package com.bbpos.emvswipedecrypt;

/**
 * Derives a 16-byte value from hex data using DES and one of two built-in keys.
 */
public final class MacCalculator {

    // Two 16-byte keys, filled by DesUtil.initKeys
    protected static byte[] keyA;
    protected static byte[] keyB;

    /**
     * Counts the set bits of the byte, e.g. 0x1F gives 5; retailMac sums this over the 3-byte
     * counter to get the number of rounds.
     */
    private static int countBits(byte mask) {
        int count = 0;
        if ((mask & (byte) 0x80) != 0) {
            count++;
        }
        if ((mask & (byte) 0x40) != 0) {
            count++;
        }
        if ((mask & (byte) 0x20) != 0) {
            count++;
        }
        if ((mask & (byte) 0x10) != 0) {
            count++;
        }
        if ((mask & (byte) 0x08) != 0) {
            count++;
        }
        if ((mask & (byte) 0x04) != 0) {
            count++;
        }
        if ((mask & (byte) 0x02) != 0) {
            count++;
        }
        if ((mask & (byte) 0x01) != 0) {
            count++;
        }
        return count;
    }

    /**
     * The result is the hex form of retailMac over the parsed data with keyA.
     */
    protected static String macA(String data, String key) {
        byte[] zeroBytes = DesUtil.hexToBytes(data);
        byte[] keyBytes = DesUtil.hexToBytes(key);
        String bytes = DesUtil.toHexString(retailMac(zeroBytes, keyA));
        return bytes;

    }

    /**
     * Moves the bit in mask from the counter into bytes 5 to 7 of the register: OR sets it there
     * and XOR clears it from pTemp, which holds because leadingBits only returns a bit set in
     * pTemp. An all-zero mask changes nothing.
     */
    private static void mixMask(byte[] source, byte[] pTemp, byte[] mask) {
        source[5] |= mask[0];
        source[6] |= mask[1];
        source[7] |= mask[2];
        pTemp[0] ^= mask[0];
        pTemp[1] ^= mask[1];
        pTemp[2] ^= mask[2];
    }

    /**
     * Scans the counter from byte 0 to byte 2 and keeps only its highest set bit, e.g.
     * {0x00,0x12,0x05} gives {0x00,0x10,0x00}; an all-zero counter gives an all-zero mask.
     */
    private static byte[] leadingBits(byte[] left) {
        byte[] mask = new byte[]{0x00, 0x00, 0x00};
        if (left[0] == 0x00) {
            if (left[1] == 0x00) {
                mask[2] = highestBit(left[2]);
            } else {
                mask[1] = highestBit(left[1]);
            }
        } else {
            mask[0] = highestBit(left[0]);
        }
        return mask;
    }

    private static byte[] retailMac(byte[] zeroBytes, byte[] keyBytes) {
        int n = 0;
        byte pTemp[] = new byte[8];
        byte pTemp10[] = new byte[8];
        byte pTemp12[] = new byte[16];
        byte pTemp13[] = new byte[16];

        // The register takes input bytes 2 to 9, so data shorter than 10 bytes throws
        // ArrayIndexOutOfBoundsException.
        for (n = 0; n < 8; ++n) {
            pTemp[n] = zeroBytes[(n + 2)];
        }

        // Clears the 21 counter positions (low 5 bits of byte 5, bytes 6 and 7) that mixMask later
        // refills one bit at a time.
        pTemp[5] = (byte) (pTemp[5] & 0xE0);
        pTemp[6] = 0x00;
        pTemp[7] = 0x00;

        for (n = 0; n < 8; ++n) {
            pTemp10[n] = zeroBytes[n];
        }
        pTemp10[7] = (byte) (pTemp10[7] & 0xE0);

        for (n = 0; n < 16; ++n) {
            pTemp12[n] = keyBytes[n];
        }
        byte pTempB20[] = CryptoHelper.encryptEcb(pTemp10, pTemp12);

        for (n = 0; n < 8; ++n) {
            pTemp13[n] = pTempB20[n];
        }

        // XORing 0xC0 into bytes 0 to 3 and 8 to 11 of the key copy gives the variant whose result
        // fills the right half of pTemp13.
        for (n = 0; n < 4; ++n) {
            pTemp12[n] ^= (byte) 0xC0;
        }

        for (n = 8; n < 12; ++n) {
            pTemp12[n] ^= (byte) 0xC0;
        }
        pTempB20 = CryptoHelper.encryptEcb(pTemp10, pTemp12);

        for (n = 0; n < 8; ++n) {
            pTemp13[n + 8] = pTempB20[n];
        }

        byte[] pTempByte9 = new byte[3];

        // The counter is the low 5 bits of byte 7 plus bytes 8 and 9; e.g. 0xE0, 0x00, 0x05 gives
        // {0x00,0x00,0x05}, 2 set bits, so two rounds.
        pTempByte9[0] = (byte) (zeroBytes[7] & (byte) 0x1F);
        pTempByte9[1] = zeroBytes[8];
        pTempByte9[2] = zeroBytes[9];

        int mask = 0;
        mask = countBits(pTempByte9[0]) + countBits(pTempByte9[1])
                + countBits(pTempByte9[2]);

        byte[] bMask = new byte[3];

        bMask = leadingBits(pTempByte9);

        // Moves the highest counter bit in before the first round; for counter 0x05 the first
        // round sees 0x04 in the register and the second 0x05.
        mixMask(pTemp, pTempByte9, bMask);

        // One round per set bit of the 21-bit counter
        while (mask > 0) {
            byte[] buf0 = new byte[8];
            for (int i = 0; i < 8; i++) {
                buf0[i] = pTemp13[i];
            }// left half of pTemp13

            byte[] buf1 = new byte[8];
            for (int i = 0; i < 8; i++) {
                buf1[i] = pTemp13[i + 8];
            }// right half of pTemp13

            byte[] buf2 = new byte[8];
            pTemp13 = new byte[16];
            for (int i = 0; i < 8; i++) {
                buf2[i] = (byte) (pTemp[i] ^ buf1[i]);
            }

            // New right half: register XOR old right half, encrypted under the old left half, then
            // XORed again with the old right half.
            pTempB20 = DesUtil.desEncrypt(buf2, buf0);

            for (int i = 0; i < 8; i++) {
                pTemp13[8 + i] = (byte) (pTempB20[i] ^ buf1[i]);
            }

            // The second pass repeats this with 0xC0 XORed into the first 4 bytes of both halves
            // and writes the left half; the loop below maps 8 to 11 onto buf1[0..3].
            for (int i = 0; i < 4; i++) {
                buf0[i] ^= (byte) 0xc0;
            }

            for (int i = 8; i < 12; i++) {
                buf1[i - 8] ^= (byte) 0xc0;
            }

            for (int i = 0; i < 8; i++) {
                buf2[i] = (byte) (pTemp[i] ^ buf1[i]);
            }

            pTempB20 = DesUtil.desEncrypt(buf2, buf0);

            for (int i = 0; i < 8; i++) {
                pTemp13[i] = (byte) (pTempB20[i] ^ buf1[i]);
            }

            // After the last round the counter is empty, so this mask is all zero and mixMask
            // changes nothing.
            bMask = leadingBits(pTempByte9);
            mixMask(pTemp, pTempByte9, bMask);
            mask = mask - 1;
        }

        // Inverts byte 5 of each half before the final step.
        pTemp13[5] = (byte) (pTemp13[5] ^ (byte) 0xFF);
        pTemp13[13] = (byte) (pTemp13[13] ^ (byte) 0xFF);

        // The final call gets the same 16 bytes as both its data and its key.
        for (int i = 0; i < 16; i++)
            pTemp12[i] = pTemp13[i];

        byte tmpByte[] = CryptoHelper.encryptEcb(pTemp13, pTemp12);
        return tmpByte;
    }

    /**
     * Returns only the most significant set bit, e.g. 0x2C gives 0x20, or 0x00 for a zero byte.
     */
    private static byte highestBit(byte mask) {
        if ((mask & (byte) 0x80) != 0) {
            return (byte) 0x80;
        }
        if ((mask & (byte) 0x40) != 0) {
            return 0x40;
        }
        if ((mask & (byte) 0x20) != 0) {
            return 0x20;
        }
        if ((mask & (byte) 0x10) != 0) {
            return (byte) 0x10;
        }
        if ((mask & (byte) 0x08) != 0) {
            return 0x08;
        }
        if ((mask & (byte) 0x04) != 0) {
            return 0x04;
        }
        if ((mask & (byte) 0x02) != 0) {
            return 0x02;
        }
        if ((mask & (byte) 0x01) != 0) {
            return (byte) 0x01;
        }
        return 0x00;
    }

    /**
     * Same as macA but with keyB, which DesUtil.initKeys fills for type 0.
     */
    protected static String macB(String data, String key) {
        byte[] zeroBytes = DesUtil.hexToBytes(data);
        byte[] keyBytes = DesUtil.hexToBytes(key);
        String bytes = DesUtil.toHexString(retailMac(zeroBytes, keyB));
        return bytes;

    }

}
