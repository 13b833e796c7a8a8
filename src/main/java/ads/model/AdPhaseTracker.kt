/*
 * Turns polled player positions into one-shot ad lifecycle events for a server-side inserted ad
 * break. The caller passes each position to checkSsaiPositions, which returns at most one event
 * per call. Inside the break it first returns StartType, then each quartile once, in order. Its
 * boolean flags remember what has already fired. resetIfEnded clears the state and returns
 * CompleteType only if a break was started. invokeOnce runs a callback once per started break,
 * because markStarted re-arms its guard.
 */
package ads.model

import android.util.Log
import com.renrovo.divaboadapter.adsPlugin.AdEventType

class AdPhaseTracker {
    private var started = false
    private var firstQuartileReached = false
    private var midpointReached = false
    private var thirdQuartileReached = false
    /**
     * Stays true until a break starts, so resetIfEnded returns CompleteType only once per started
     * break.
     */
    private var idle = true
    private var callbackInvoked = false

    private fun reset() {
        started = false
        firstQuartileReached = false
        midpointReached = false
        thirdQuartileReached = false
        callbackInvoked = false
        idle = true
    }

    /**
     * Clears the quartile flags and the invokeOnce guard so each new break starts fresh.
     */
    private fun markStarted() {
        started = true
        firstQuartileReached = false
        midpointReached = false
        thirdQuartileReached = false
        callbackInvoked = false
        idle = false
    }

    fun invokeOnce(callback: () -> Unit) {
        if (!callbackInvoked) {
            callbackInvoked = true
            callback()
        }
    }

    /**
     * Returns null when no break is active, so repeated calls after the end report completion just
     * once.
     */
    fun resetIfEnded(): AdEventType? {
        if (!idle) {
            reset()
            return AdEventType.CompleteType
        }
        return null
    }

    fun checkSsaiPositions(
        playerPosition: Long,
        adBreak: AdBreak,
    ): AdEventType? {
        val startTime = adBreak.startTime
        val endTime = adBreak.endTime
        val duration = adBreak.duration

        Log.d("AdStatus", "checkSSAIPositions: playerPosition = $playerPosition, startTime = $startTime, endTime = $endTime, duration = $duration")
        // Both bounds are exclusive: a position exactly at startTime or endTime returns null.
        if (playerPosition <= startTime || playerPosition >= endTime) return null

        // The first call inside the window reports only the start, even when the position is
        // already past a quartile; quartiles follow on later calls.
        if (!started) {
            Log.d("DebugOmEvent", "IN PHASE - STARTED")
            markStarted()
            return AdEventType.StartType
        }

        // Integer division on Long: startTime 10000 and duration 30000 give 17500 here, midpoint
        // 25000 and third quartile 32500.
        val checkFirstQuartile = playerPosition >= (startTime + duration / 4)
        val firstQuartilePosition = (startTime + duration / 4)
        val isFirstQuartile = firstQuartileReached
        Log.d("DebugOmEvent","≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈> PlayerPos [$playerPosition], 1st Quartile=[$firstQuartilePosition], checkFirstQuartile = $checkFirstQuartile, isFirstQuartile = $isFirstQuartile")
        // Each check returns as soon as it fires, so a jump past several marks yields one event
        // per call in quartile order.
        if (checkFirstQuartile && !firstQuartileReached) {
            firstQuartileReached = true
            return AdEventType.FirstQuartileType
        }

        val checkMidpoint = playerPosition >= (startTime + duration / 2)
        val midpointPosition = (startTime + duration / 2)
        val isMidpoint = midpointReached
        Log.d("DebugOmEvent","≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈> PlayerPos [$playerPosition], Mid Quartile=[$midpointPosition] checkMidPoint = $checkMidpoint, isMidPoint = $isMidpoint")
        if (checkMidpoint && !midpointReached) {
            midpointReached = true
            return AdEventType.MidpointType
        }

        // Multiplying before dividing keeps precision: duration 30001 gives 22500 rather than
        // 22500 from 7500*3.
        val checkThirdQuartile = playerPosition >= (duration * 3 / 4 + startTime)
        val thirdQuartilePosition = (duration * 3 / 4 + startTime)
        val isThirdQuartile = thirdQuartileReached
        Log.d("DebugOmEvent","≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈≈> PlayerPos [$playerPosition], 3rd Quartile=[$thirdQuartilePosition] checkThirdQuartile = $checkThirdQuartile, isThirdQuartile = $isThirdQuartile")
        if (checkThirdQuartile && !thirdQuartileReached) {
            thirdQuartileReached = true
            return AdEventType.ThirdQuartileType
        }

        return null
    }
}
