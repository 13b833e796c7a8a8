/*
 * Holds one DRM entry's type, auth type, key data and license URL.
 */
package app.defaults

data class VideoSourceDrm(
    val type: String,
    val authType: String,
    val contentKeyData: String,
    val licenseUrl: String,
)
