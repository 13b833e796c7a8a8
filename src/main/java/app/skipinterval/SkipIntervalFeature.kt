/*
 * Decides when to show a skip button for the current video's skip intervals. shouldShow finds the
 * interval that holds the playhead and activates the feature the first time it is reached. It
 * records the interval in shownIntervals so it is not offered again, and hides it at autoHideAt or
 * whenever a blocking condition holds. activeInterval and autoHideAt survive a temporary hide, so
 * coming back to the same interval before its deadline shows it again. reset() forgets all three
 * fields.
 */
package app.skipinterval

import com.renrovo.divacorelib.domain.featuremanager.FeatureBase
import com.renrovo.divacorelib.domain.featuremanager.FeatureStore
import com.renrovo.divacorelib.models.SkipIntervalClean
import model.FeatureName
import model.Orientation
import feature.VisibilityCallbackFeature
import app.status.AvailabilityState

class SkipIntervalFeature(
    private val featureContext: FeatureStore
) : FeatureBase(featureContext, FeatureName.SKIP_INTERVAL), VisibilityCallbackFeature {
    private var visibilityCallback: (() -> Boolean)? = null
    private var activeInterval: SkipIntervalClean? = null
    private val shownIntervals = mutableSetOf<SkipIntervalClean>()
    private var autoHideAt: Long? = null

    private fun loadSkipIntervals(): List<SkipIntervalClean>? {
        return featureContext.currentVideo.currentValue()
            ?.skipIntervals
    }

    /**
     * The flag only controls whether the active interval is cleared. makeAvailable() runs either way.
     */
    private fun resetActiveInterval(reset: Boolean = false) {
        if (reset) {
            activeInterval = null
            autoHideAt = null
        }

        makeAvailable()
    }


    private fun isPlayheadInside(interval: SkipIntervalClean): Boolean {
        val currentTime = featureContext.currentTime.currentValue()
        // Both bounds are exclusive, so a playhead exactly at start or end counts as outside.
        return currentTime > interval.start.toLong() && currentTime < interval.end.toLong()
    }

    private fun ensureVisible() {
        if (!isActive) {
            activate()
        }
    }

    override fun setVisibilityCallback(callback: (() -> Boolean)?) {
        visibilityCallback = callback
    }

    override fun shouldShow(): Boolean {
        // Blocked cases only demote an active feature to available; activeInterval and autoHideAt
        // are kept.
        if (isDisabled || loadSkipIntervals().isNullOrEmpty() || loadSkipIntervals()?.none { isPlayheadInside(it) } == true || visibilityCallback?.invoke() == false ||
            featureContext.orientation.currentValue() == Orientation.PORTRAIT ||
            // Hide if highlights or VR active
            featureContext.getFeature(FeatureName.HIGHLIGHTS)?.lastValue == AvailabilityState.ACTIVE ||
            featureContext.getFeature(FeatureName.VR_360)?.lastValue == AvailabilityState.ACTIVE
        ) {
            if (isActive) {
                resetActiveInterval(false)
            }
            return false
        }

        // first cannot throw here, because the check above found a containing interval. With
        // overlapping intervals, the earliest listed wins.
        val currentInterval = loadSkipIntervals()?.first { interval ->
            isPlayheadInside(interval)
        }

        if (currentInterval != null) {
            // Same interval as before: hide once its auto-hide time is reached, otherwise keep it visible
            if (activeInterval == currentInterval) {
                // A null deadline is treated as never reached.
                if (isActive && featureContext.currentTime.currentValue() >= (autoHideAt ?: Long.MAX_VALUE)) {
                    // Interval has auto-hidden
                    resetActiveInterval(true)
                    return isActive
                }

                // Shows the same interval again after a blocked hide, but only up to its deadline.
                // After an auto-hide activeInterval is null, and shownIntervals keeps the interval
                // from coming back.
                if (!isActive && featureContext.currentTime.currentValue() <= (autoHideAt
                        ?: Long.MAX_VALUE)
                ) {
                    ensureVisible()
                }
                return isActive
            }

            // Interval is new and has not been shown yet
            if (activeInterval != currentInterval && !shownIntervals.contains(currentInterval)) {
                // Determine auto-hide time
                autoHideAt = if (currentInterval.autoHide.toLong() > 0) {
                    // The deadline counts from when the playhead is first seen inside. With start
                    // 10000 and autoHide 5000, first seen at 12000, the button hides from 17000.
                    featureContext.currentTime.currentValue() + currentInterval.autoHide.toLong()
                } else {
                    null // Never auto-hide
                }

                // Set current interval as active and add to shown set
                activeInterval = currentInterval
                // Membership relies on the interval's equals, and entries stay until reset().
                shownIntervals.add(currentInterval)

                // Show feature
                ensureVisible()

                return true // Show feature
            }
        }

        return isActive // No new interval, keep the current state
    }


    override fun getVisibilityCallback(): (() -> Boolean)? {
        return visibilityCallback
    }

    override fun updateVisibility(): Boolean {
        // With no intervals the feature is disabled; otherwise an inactive feature becomes
        // available.
        return if (loadSkipIntervals().isNullOrEmpty()) {
            disable()
            false
        } else {
            if (!isActive) {
                makeAvailable()
            }
            true
        }
    }

    fun getLabel(): String {
        // Fallback key used when no interval is active.
        return activeInterval?.label ?: "diva_skip_interval_button"
    }

    fun getEndTime(): Long {
        return activeInterval?.end?.toLong() ?: 0L
    }

    fun getFeatureContext(): FeatureStore {
        return featureContext
    }

    fun reset() {
        activeInterval = null
        autoHideAt = null
        // Clearing shownIntervals lets every interval be offered again.
        shownIntervals.clear()
    }
}
