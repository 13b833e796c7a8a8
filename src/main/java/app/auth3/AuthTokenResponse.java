/*
 * Holds a token response that Gson fills from the JSON keys stat, expires_in, access_token and
 * refresh_token; only the two token strings have getters.
 */
package app.auth3;

public final class AuthTokenResponse {
    @com.google.gson.annotations.SerializedName("stat")
    private String status;
    @com.google.gson.annotations.SerializedName("expires_in")
    private int expiresIn;
    @com.google.gson.annotations.SerializedName("access_token")
    private String accessToken;
    @com.google.gson.annotations.SerializedName("refresh_token")
    private String refreshToken;

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }
}
