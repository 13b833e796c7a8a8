/*
 * Computes and checks HMAC-SHA1 signatures keyed with the first 20 bytes of the SHA-256 digest of
 * a secret text, taken from HashDeriver. verify and signOrEmpty derive the key the same way and
 * both use the Base64 form, so a value from signOrEmpty passes verify for the same body and text.
 * computeHmacHex gives the same MAC as uppercase hex. Failures become SignatureException, which
 * the callers turn into false or an empty string.
 */
package com.renrovo.divaboadapter.decryption;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureVerifier {
    private static final String TAG = "SignatureCheck";
    private static final String ALGORITHM = "HmacSHA1";
    private final HashDeriver hasher;

    public SignatureVerifier() {
        this.hasher = new HashDeriver();
    }

    /**
     * Returns true only when the Base64 HMAC of body equals signature byte for byte; a null
     * signature returns false, and so does a failed HMAC, for example from a null signatureText
     * whose derived key is null.
     */
    public boolean verify(String body, String signatureText, String signature) {
        String calculatedSignature = null;
        byte[] signatureKey = hasher.getHmacKey(signatureText);
        try {
            calculatedSignature = computeHmacBase64(signatureKey, body);
        } catch (SignatureException e) {
            Log.e(TAG, "Exception to extract signature from tags");
            e.printStackTrace();
            return false;
        }
        if (signature == null) {
            return false;
        }
        // MessageDigest.isEqual takes the same time wherever the two byte arrays first differ.
        return MessageDigest.isEqual(calculatedSignature.getBytes(StandardCharsets.UTF_8),
                signature.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Any failure, including a null or empty key rejected by SecretKeySpec, is wrapped in a
     * SignatureException that carries the cause's message.
     */
    public String computeHmacBase64(byte[] signature_key, String message) throws SignatureException {
        String result;
        try {
            SecretKeySpec signingKey = new SecretKeySpec(signature_key, ALGORITHM);
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            byte[] base64Bytes = Base64.encode(rawHmac, Base64.DEFAULT);
            result = new String(base64Bytes, 0, base64Bytes.length);
            // Android's Base64.DEFAULT ends its output with a newline; removing it leaves the
            // 28-character Base64 of the 20-byte MAC that verify compares.
            result = result.replace("\n", "");
        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
        return result;
    }

    public String computeHmacHex(byte[] signature_key, String message) throws SignatureException {
        String result;
        try {
            SecretKeySpec signingKey = new SecretKeySpec(signature_key, ALGORITHM);
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            byte[] hmacBytes = rawHmac;
            int length = rawHmac.length;

            for (int i = 0; i < length; ++i) {
                byte b = hmacBytes[i];
                // A byte is formatted as its unsigned value, so -1 becomes "FF"; 20 bytes give 40
                // uppercase characters.
                hex.append(String.format("%02x", b).toUpperCase());
            }
            result = hex.toString();
        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the same signature that verify expects, or an empty string when the HMAC cannot be
     * computed.
     */
    public String signOrEmpty(String body, String signatureText) {
        byte[] signatureKey = hasher.getHmacKey(signatureText);
        try {
            return computeHmacBase64(signatureKey, body);
        } catch (SignatureException e) {
            return "";
        }
    }
}
