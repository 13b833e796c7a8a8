/*
 * Derives keys, an IV and hex strings from the SHA-256 digest of a text. Each getter rehashes its
 * input through digest(), which stores the raw bytes and the hex in instance fields, then slices
 * those fields, so the fields always hold the latest call's result on this instance. The byte
 * getters return null for null input, while the hex getters return the hex left by the previous
 * call.
 */
package com.renrovo.divaboadapter.decryption;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public class HashDeriver {

    /**
     * Refreshed by every digest() call and read by the getters right after that refresh.
     */
    byte[] digest;
    String digestHex = "";

    // Stores the SHA-256 digest of the input and its 64-character hex form.
    private String digest(String input) {
        byte[] digest;
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            digest = md.digest(input.getBytes(StandardCharsets.UTF_8));
            // %064x keeps leading zeros, so a digest starting with byte 0x00 still gives 64
            // characters and the fixed substring offsets below stay in range.
            ret = String.format("%064x", new BigInteger(1, digest));
            this.digestHex = ret;
            this.digest = digest;
        } catch (Exception ignored) {
            // The original exception and its message are dropped; only an unchecked exception with
            // no message reaches the caller.
            throw new RuntimeException();
        }
        return ret;
    }

    public byte[] getIv(String input) {
        if (input == null) {
            return null;
        }
        digest(input);
        // Bytes 16 to 31, the second half of the digest, give a 16-byte IV.
        return Arrays.copyOfRange(digest, 16, 32);
    }

    public byte[] getHmacKey(String input) {
        if (input == null) {
            return null;
        }
        digest(input);
        // Twenty bytes, the size of an HMAC-SHA1 output; the first 16 are the same bytes getAesKey
        // returns and the last 4 are the first 4 of getIv.
        return Arrays.copyOfRange(digest, 0, 20);
    }

    public byte[] getAesKey(String input) {
        if (input == null) {
            return null;
        }
        digest(input);
        return Arrays.copyOfRange(digest, 0, 16);
    }

    /**
     * Hex characters 32 to 63 encode digest bytes 16 to 31, the same bytes getIv returns.
     */
    public String getSecondHalfHex(String input) {
        if (input == null) {
            return digestHex;
        }
        digest(input);
        return digestHex.substring(32, 64);
    }

    /**
     * Forty hex characters cover the same 20 bytes that getHmacKey returns.
     */
    public String getHexPrefix40(String input) {
        if (input == null) {
            return digestHex;
        }
        digest(input);
        return digestHex.substring(0, 40);
    }

    /**
     * Thirty-two hex characters cover the same 16 bytes as getAesKey, so hexToBytes of this result
     * equals getAesKey for the same input.
     */
    public String getHexPrefix32(String input) {
        if (input == null) {
            return digestHex;
        }
        digest(input);
        return digestHex.substring(0, 32);
    }

    /**
     * Turns each pair of hex digits into one byte, high nibble first; for example "0aff" gives
     * {10, -1}. The string must have even length, or the last charAt(i + 1) is out of range.
     */
    public byte[] hexToBytes(String str) {
        int len = str.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
        }
        return data;
    }

}
