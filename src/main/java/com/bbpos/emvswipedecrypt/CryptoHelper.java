/*
 * Decrypts hex-encoded triple-DES data with a hex key into lowercase hex, and encrypts raw blocks
 * in plain ECB. decryptHex parses both strings with hexToBytes and passes the bytes to
 * decryptWithChain. Both cipher methods first widen the key with expandKey. Cipher exceptions are
 * caught and give a null result.
 */
package com.bbpos.emvswipedecrypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoHelper {

    protected static String decryptHex(String encryptedDataHex, String keyHex) {
        String resultHex = "";
        byte[] decryptedData = decryptWithChain(hexToBytes(encryptedDataHex), hexToBytes(keyHex));
        for (int i = 0; i < decryptedData.length; i++) {
            // Masking with 0x0F undoes the sign extension of >> on negative bytes, so byte 0xA3
            // gives exactly "a" then "3", two characters per byte.
            resultHex += Integer.toString((decryptedData[i] >> 4) & 0x0F, 16);
            resultHex += Integer.toString(decryptedData[i] & 0x0F, 16);
        }
        return resultHex;
    }

    private static byte[] hexToBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {
            // Each character pair becomes one byte in either case, so "0aFF" gives {0x0A, (byte)
            // 0xFF}; an even length is expected.
            bytes[i / 2] = (byte) Integer.parseInt(str.substring(i, i + 2), 16);
        }
        return bytes;
    }

    // Expands an 8, 16 or 24 byte key to a 24 byte triple-DES key
    private static byte[] expandKey(byte[] key) {
        byte[] expandedKey = new byte[24];
        if (key.length == 8) {
            for (int i = 0; i < 8; i++) {
                // All three DES stages get the same 8-byte key.
                expandedKey[i] = expandedKey[i + 8] = expandedKey[i + 16] = key[i];
            }
        } else if (key.length == 16) {
            for (int i = 0; i < 8; i++) {
                // A 16-byte key K1|K2 becomes K1|K2|K1.
                expandedKey[i] = expandedKey[i + 16] = key[i];
                expandedKey[i + 8] = key[i + 8];
            }
        } else if (key.length == 24) {
            for (int i = 0; i < 24; i++) {
                expandedKey[i] = key[i];
            }
        }
        return expandedKey;
    }

    protected static byte[] encryptEcb(byte[] clearPin, byte[] key) {
        SecretKeySpec secretKey = new SecretKeySpec(expandKey(key), "DESede");
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // NoPadding needs an input length that is a multiple of 8; otherwise doFinal throws,
            // and the catch below makes the result null.
            byte[] cipherText = cipher.doFinal(clearPin);
            return cipherText;
        } catch (NoSuchPaddingException e) {
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        } catch (BadPaddingException e) {
        } catch (IllegalBlockSizeException e) {
        }
        return null;
    }

    // ECB decryption, then each block from the second on is XORed with the previous ciphertext block
    private static byte[] decryptWithChain(byte[] encryptedData, byte[] key) {
        SecretKeySpec secretKey = new SecretKeySpec(expandKey(key), "DESede");
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] cipherText = cipher.doFinal(encryptedData);
            for (int i = 8; i < cipherText.length; i++) {
                // Each byte is XORed with the byte 8 positions back in the untouched input, so for
                // 16 input bytes the second block is D(C2) XOR C1 and the first stays as
                // decrypted.
                cipherText[i] = (byte) (cipherText[i] ^ encryptedData[i - 8]);
            }
            return cipherText;
        } catch (NoSuchPaddingException e) {
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        } catch (BadPaddingException e) {
        } catch (IllegalBlockSizeException e) {
        }
        return null;
    }

}
