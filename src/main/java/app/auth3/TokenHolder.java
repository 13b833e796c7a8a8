/*
 * Gson-mapped holder exposing the JwtClaims parsed from JSON key ptk.
 */
package app.auth3;

public final class TokenHolder {
    @com.google.gson.annotations.SerializedName("ptk")
    private final JwtClaims ptk = null;

    public final JwtClaims getPtk() {
        return ptk;
    }
}
