/*
 * Converts between hex strings and byte arrays, encrypts 8-byte blocks with single DES in ECB mode
 * without padding, and assembles the two 16-byte static keys that MacCalculator reads. initKeys
 * writes MacCalculator.keyB when type is 0 and keyA for any other type, so it has to run for the
 * matching type before macA or macB. desEncrypt is called twice in each round of MacCalculator's
 * loop, and the hex helpers convert that class's input and output.
 */
package com.bbpos.emvswipedecrypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hex conversion, single DES encryption and setup of the keys used by {@link MacCalculator}.
 */
public final class DesUtil {

    /**
     * Each byte becomes two lowercase hex digits, high nibble first; the 0x0F mask after the shift
     * drops sign extension, so byte 0xAB (-85) gives -6 & 0x0F = 10, "a", then 11, "b". An empty
     * array yields an empty string.
     */
    protected static String toHexString(byte b[]) {
        String pintext = "";
        for (int i = 0; i < b.length; i++) {
            pintext += Integer.toString((b[i] >> 4) & 0x0F, 16);
            pintext += Integer.toString(b[i] & 0x0F, 16);
        }
        return pintext;
    }

    /**
     * Each key is built from four 4-byte runs: index restarts at 0 when i reaches 4, 8 or 12 and
     * key switches part, so keyB is A0, A1, A2, B3 in order and keyA is A3, B0, B1, B2; e.g.
     * keyB[9] comes from A2[1]. Each call allocates a fresh array, replacing the previous key.
     */
    protected static void initKeys(int type) {

        // Key parts (placeholder values)
        byte[] A0 = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte[] A1 = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte[] A2 = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte[] A3 = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte[] B0 = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte[] B1 = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte[] B2 = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte[] B3 = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        if (type == 0) {
            MacCalculator.keyB = new byte[16];
            byte[] key = null;
            int index = 0;
            for (int i = 0; i < 16; i++) {
                if (i == 12) {
                    key = B3;
                    index = 0;
                } else if (i == 8) {
                    key = A2;
                    index = 0;
                } else if (i == 4) {
                    key = A1;
                    index = 0;
                }
                // key stays null for i 0 to 3, so the first part is read before any switch.
                if (key == null) {
                    MacCalculator.keyB[i] = A0[index];
                } else if (key == A1) {
                    MacCalculator.keyB[i] = A1[index];
                } else if (key == A2) {
                    MacCalculator.keyB[i] = A2[index];
                } else {
                    MacCalculator.keyB[i] = B3[index];
                }
                index++;
            }
        } else {
            MacCalculator.keyA = new byte[16];
            byte[] key = null;
            int index = 0;
            for (int i = 0; i < 16; i++) {
                if (i == 12) {
                    key = B2;
                    index = 0;
                } else if (i == 8) {
                    key = B1;
                    index = 0;
                } else if (i == 4) {
                    key = B0;
                    index = 0;
                }
                if (key == null) {
                    MacCalculator.keyA[i] = A3[index];
                } else if (key == B0) {
                    MacCalculator.keyA[i] = B0[index];
                } else if (key == B1) {
                    MacCalculator.keyA[i] = B1[index];
                } else {
                    MacCalculator.keyA[i] = B2[index];
                }
                index++;
            }
        }
    }

    /**
     * Reads two characters per byte in radix 16, either case; values above 7f wrap to negative
     * bytes. An odd-length string throws StringIndexOutOfBoundsException on its last pair, and a
     * non-hex character throws NumberFormatException.
     */
    protected static byte[] hexToBytes(String s) {
        byte buf[] = new byte[s.length() / 2];
        for (int i = 0; i < s.length(); i += 2) {
            buf[i / 2] = (byte) Integer.parseInt(s.substring(i, i + 2), 16);
        }
        return buf;
    }

    /**
     * Encrypt the plain text using DES algorithm.
     *
     * @param plainText plain text to encrypt
     * @param key       key to use in the encryption
     * @return cipher text
     */
    protected static byte[] desEncrypt(byte[] plainText, byte[] key) {
        SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
        byte[] cipherText = null;
        try {
            // With NoPadding the input length must be a multiple of 8; that failure, like a
            // missing algorithm or an unusable key, is caught below and turned into a null return.
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            cipherText = cipher.doFinal(plainText);
        } catch (NoSuchPaddingException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (InvalidKeyException e) {
            return null;
        } catch (BadPaddingException e) {
            return null;
        } catch (IllegalBlockSizeException e) {
            return null;
        }
        return cipherText;
    }

}
