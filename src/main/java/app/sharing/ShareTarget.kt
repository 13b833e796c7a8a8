/*
 * Maps lowercase target names to share targets; fromString matches against toString and returns
 * FACEBOOK for null or unknown input.
 */
package app.sharing

enum class ShareTarget(private val targetApp: String) {
    FACEBOOK("facebook"),
    INSTAGRAM("instagram");

    override fun toString() = targetApp

    companion object {
        @JvmStatic
        fun fromString(string: String?): ShareTarget {
            for (target in ShareTarget.values()) {
                if (target.toString() == string) return target
            }

            return FACEBOOK // default
        }
    }
}
