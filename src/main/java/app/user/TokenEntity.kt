/*
 * Holds an access token and a refresh token as one value.
 */
package app.user

data class TokenEntity(val accessToken: String, val refreshToken: String)
