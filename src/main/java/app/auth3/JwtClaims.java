package app.auth3;

/**
 * The claims of the token's "ptk" part; each is null unless the JSON has its key.
 */
public final class JwtClaims {
    @com.google.gson.annotations.SerializedName("sub")
    private final String sub = null;
    @com.google.gson.annotations.SerializedName("userId")
    private final String userId = null;
    @com.google.gson.annotations.SerializedName("secondaryId")
    private final String secondaryId = null;

    public final String getSub() {
        return sub;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getSecondaryId() {
        return secondaryId;
    }
}
