/*
 * Models a stream source as a live asset, a VOD asset-and-media pair, or nothing.
 */
package app.defaults

sealed class GoogleSource {

    data class GoogleLive(
            val assetKey: String
    ) : GoogleSource()

    data class GoogleVOD(
            val assetKey: String,
            val mediaKey: String
    ) : GoogleSource()

    object NoSource : GoogleSource()
}
