/*
 * Decrypts a Base64 string with AES in CBC mode with PKCS5 padding and returns the plaintext read
 * as UTF-8, or null on any failure, so callers never see an exception.
 */
package com.renrovo.divaboadapter.decryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    public String decrypt(String sInput, byte[] key, byte[] ivBytes) {
        byte[] input;

        // Empty input or a missing key or IV returns null before any decoding is tried.
        if (sInput.equals("") || ivBytes == null || key == null) {
            return null;
        }
        try {
            input = Base64.decode(sInput, Base64.DEFAULT);
        } catch (Exception ignored) {
            return null;
        }


        // Only 16-byte keys, that is AES-128, are accepted; any other length returns null.
        if (key.length != 16) {
            return null;
        }
        Cipher cipher;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // An IV that is not 16 bytes makes init throw, and a wrong key or damaged data usually
            // fails the padding check in doFinal; every such throw ends in null.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(ivBytes));
            byte[] decrypted = cipher.doFinal(input);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            return null;
        }
    }
}
