/*
 * Sealed set of ad playback events, each holding the nullable IMA ad it concerns (the two plain
 * classes hold none), so a `when` over them can be exhaustive.
 */
package com.renrovo.divamobilelib.services

import com.google.ads.interactivemedia.v3.api.Ad_2

sealed class ADVIMAEvent {
    data class Error(val ad: Ad_2?): ADVIMAEvent()
    data class Start(val ad: Ad_2?): ADVIMAEvent()
    data class SingleStart(val ad: Ad_2?): ADVIMAEvent()
    data class SingleComplete(val ad: Ad_2?): ADVIMAEvent()
    data class SingleSkip(val ad: Ad_2?): ADVIMAEvent()
    data class SingleClick(val ad: Ad_2?): ADVIMAEvent()
    data class Complete(val ad: Ad_2?): ADVIMAEvent()
    data class SkipStateChanged(val ad: Ad_2?): ADVIMAEvent()
    /**
     * Not data classes, so equality is by identity and two instances are never equal; match these
     * with `is` instead.
     */
    class AllAdsComplete: ADVIMAEvent()
    class Tapped: ADVIMAEvent()
    data class AdBuffering(val ad: Ad_2?): ADVIMAEvent()
}
