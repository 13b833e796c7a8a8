/*
 * Signs and verifies content with HmacSHA1, keyed by the first 20 bytes of the SHA-256 of a secret
 * text. verifySignature reads the Base64 signature embedded between the start and end tags,
 * recomputes the HMAC over everything before the start tag, and compares the two.
 * computeSignatureQuietly produces the same kind of Base64 signature for new content.
 * computeHmacHex gives the uppercase hex form that PayloadSigner uses.
 */
package com.renrovo.divacorelib.entitlement

import android.util.Base64
import android.util.Log
import java.security.SignatureException
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class SignatureHelper {
    private val tagExtractor = TagExtractor()
    private val digester = Sha256Digester()
    /**
     * Holds the signature from the last verifySignature call, so an instance carries state between
     * calls.
     */
    private var extractedSignature = ""

    fun verifySignature(
        content: String,
        secretText: String?,
    ): Boolean {
        extractedSignature = tagExtractor.extractBetween(SIGNATURE_START_TAG, SIGNATURE_END_TAG, content)
        var computedSignature = ""
        try {
            // A null secretText gives a null key, which SecretKeySpec rejects; computeHmacBase64
            // turns that into a SignatureException, so the method returns false.
            computedSignature =
                computeHmacBase64(
                    digester.digestFirst20Bytes(secretText),
                    tagExtractor.extractBefore(SIGNATURE_START_TAG, content),
                )
        } catch (e: SignatureException) {
            Log.e(LOG_TAG, "Exception to extract signature from tags")
            e.printStackTrace()
            return false
        }
        // An empty extracted signature always fails, so content without the tags never verifies.
        return extractedSignature.isNotEmpty() && computedSignature == extractedSignature
    }

    @Throws(SignatureException::class)
    fun computeHmacBase64(bytKey: ByteArray?, content: String): String = try {
        SecretKeySpec(bytKey, HMAC_ALGORITHM).let { key ->
            Mac.getInstance(HMAC_ALGORITHM).run {
                init(key)
                // Base64.DEFAULT wraps lines, so newlines are stripped to match the single-line
                // value inside the tag.
                Base64.encodeToString(doFinal(content.toByteArray()), Base64.DEFAULT).replace("\n", "")
            }
        }
    } catch (e: Exception) {
        throw SignatureException("Failed to generate HMAC : " + e.message)
    }

    fun computeHmacHex(bytKey: ByteArray?, content: String): String {
        try {
            val signingKey: SecretKey = SecretKeySpec(bytKey, HMAC_ALGORITHM)
            val mac = Mac.getInstance(HMAC_ALGORITHM)
            mac.init(signingKey)
            return mac
                .doFinal(content.toByteArray())
                .joinToString("") { String.format("%02x", it).uppercase(Locale.getDefault()) }
        } catch (e: Exception) {
            throw SignatureException("Failed to generate HMAC : " + e.message)
        }
    }

    fun computeSignatureQuietly(
        content: String,
        secretText: String?,
    ): String = try {
        // Failures return an empty string instead of throwing.
        computeHmacBase64(digester.digestFirst20Bytes(secretText), content)
    } catch (e: SignatureException) {
        ""
    }

    companion object {
        private const val SIGNATURE_START_TAG = "<!--DivaS:"
        private const val SIGNATURE_END_TAG = "-->"
        private const val HMAC_ALGORITHM = "HmacSHA1"
        private const val LOG_TAG = "SignatureCheck"
    }
}
