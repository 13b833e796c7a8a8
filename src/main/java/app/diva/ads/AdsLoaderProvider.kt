/*
 * Builds the ad handler: it wraps the owner's loader if one is set, else uses a tracker with no
 * player.
 */
package app.diva.ads

class AdsLoaderProvider(private val owner: DivaAdsPlugin) : () -> Any {
    override fun invoke(): Any =
        owner.adsLoader?.let { loader -> ImaAdsLoaderHandler(loader) }
            ?: ImaAdsTracker(null)
}
