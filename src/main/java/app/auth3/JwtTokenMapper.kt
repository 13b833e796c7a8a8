/*
 * Decodes a JWT payload into TokenHolder. Base64url characters are first converted to standard
 * base64, and JSON objects stored as quoted strings are unquoted so they parse as nested objects.
 * Any exception yields null.
 */
package app.auth3

import android.util.Base64
import com.google.gson.Gson

class JwtTokenMapper(val gson: Gson) {
    fun decodeToken(tokenFull: String): TokenHolder? {
        try {
            // The payload is the second dot-separated part of the JWT
            val part = tokenFull.split(".").getOrNull(1)
            val json = String(Base64.decode(part?.replace('-', '+')?.replace('_', '/'), Base64.DEFAULT))
            val only = json.replace("\"{", "{").replace("}\"", "}").replace("\\\"", "\"")
            return gson.fromJson(only, TokenHolder::class.java)
        } catch (e: Exception) {
            return null
        }

    }
}
