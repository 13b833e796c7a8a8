package app.auth3;

/**
 * Fields are filled by the JSON keys named in the annotations. Status and expiresIn are read in
 * but have no getter.
 */
public final class AuthTokenResponse {
    @X7.b_2("stat")
    private String status;
    @X7.b_2("expires_in")
    private int expiresIn;
    @X7.b_2("access_token")
    private String accessToken;
    @X7.b_2("refresh_token")
    private String refreshToken;

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }
}
