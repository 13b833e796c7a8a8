package app.config6

/**
 * A pitch camera's state as the pitch view draws it; value is the suffix of the state's image key
 * in the pitch settings' images ("<assetKey>_<value>").
 */
enum class CameraState(val value: String) {
    inactive("Inactive"),
    active("Active"),
    selected("Selected")
}
