package app.auth3;

/**
 * getPtk returns null unless the field is filled from the "ptk" key.
 */
public final class TokenHolder {
    @X7.b_2("ptk")
    private final JwtClaims ptk = null;

    public final JwtClaims getPtk() {
        return ptk;
    }
}
