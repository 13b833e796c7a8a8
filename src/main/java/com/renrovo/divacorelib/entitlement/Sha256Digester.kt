/*
 * Computes the SHA-256 of a string and returns slices of either the raw digest or its hex form.
 * Each public slicer first calls computeDigest, which stores both the bytes and the hex string in
 * fields, and then reads from those fields. As a result, calls on one instance share state. A null
 * input to a hex slicer returns whatever hexDigest the previous call left, which is empty at
 * first.
 */
package com.renrovo.divacorelib.entitlement

import java.math.BigInteger
import java.security.MessageDigest

internal class Sha256Digester {
    var digest: ByteArray? = null
    var hexDigest: String = ""

    private fun computeDigest(input: String): String {
        try {
            val md = MessageDigest.getInstance("SHA-256")
            digest = md.digest(input.toByteArray())

            val bigInteger = BigInteger(1, digest)
            // BigInteger drops leading zero bytes, so the hex is padded to 64 characters; a digest
            // starting with bytes 00 0a would otherwise print starting with "a".
            return bigInteger.toString(16).padStart(DIGEST_SIZE * 2, '0').also { hexDigest = it }
        } catch (e: Exception) {
            // Any failure, including an unavailable algorithm, surfaces as an unchecked
            // RuntimeException without the cause.
            throw RuntimeException()
        }
    }

    fun sha256SecondHalf(input: String?) =
        input?.let {
            computeDigest(input)
            // Bytes 16 to 31, the second half of the 32-byte digest.
            digest!!.copyOfRange(DIGEST_SIZE / 2, DIGEST_SIZE)
        }

    fun digestFirst20Bytes(input: String?) =
        input?.let {
            computeDigest(input)
            digest!!.copyOfRange(0, 20)
        }

    fun digestFirst16Bytes(input: String?) =
        input?.let {
            computeDigest(input)
            digest!!.copyOfRange(0, DIGEST_SIZE / 2)
        }

    fun hexDigestSecondHalf(input: String?) =
        input?.let {
            computeDigest(input)
            // Hex characters 32 to 63, which match the second 16 bytes.
            hexDigest.substring(DIGEST_SIZE, DIGEST_SIZE * 2)
        } ?: hexDigest

    fun hexDigestFirst40(input: String?) =
        input?.let {
            computeDigest(input)
            hexDigest.substring(0, 40)
        } ?: hexDigest

    fun hexDigestFirst32(input: String?) =
        input?.let {
            computeDigest(input)
            hexDigest.substring(0, DIGEST_SIZE)
        } ?: hexDigest

    // Decodes a hex string, two characters per byte.
    fun hexToBytes(s: String): ByteArray {
        // Expects an even-length string of hex digits.
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            // Each pair of characters forms one byte: the high digit shifted left four bits plus
            // the low digit, so "1f" gives 16 + 15 = 31.
            data[i / 2] = (((s[i].digitToIntOrNull(16) ?: -1) shl 4) + s[i + 1].digitToIntOrNull(16)!!)
                .toByte()
            i += 2
        }
        return data
    }

    companion object {
        const val DIGEST_SIZE = 32
    }
}
