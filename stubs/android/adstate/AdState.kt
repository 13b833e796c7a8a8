// Stand-in for the video-analytics tracking library's ad state (the library the player's Valnora analytics plugin
// builds on is not served; an analytics collector, not rebuilt; see ads/adapter/BaseTracker.kt).
package adstate

open class AdState {
    var hasAd: Boolean = false
}

class AdStateImpl : AdState() {
    var adBreakStarted: Boolean = false
}
