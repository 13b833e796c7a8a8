package app.diva.ads

import ads.adapter.AdAdapter
import com.google.ads.interactivemedia.v3.api.AdsLoader

/**
 * The ad tracker of a view whose ads the IMA ads loader plays (client-side ads): the loader's own ad events drive it.
 */
class ImaAdsLoaderHandler(val adsLoader: AdsLoader) : AdAdapter<AdsLoader>()
