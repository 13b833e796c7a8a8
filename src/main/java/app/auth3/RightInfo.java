/*
 * Gson-mapped holder for the JSON "right" string, read through getRight.
 */
package app.auth3;

public final class RightInfo {
    @com.google.gson.annotations.SerializedName("right")
    private final String right = null;

    public final String getRight() {
        return right;
    }
}
