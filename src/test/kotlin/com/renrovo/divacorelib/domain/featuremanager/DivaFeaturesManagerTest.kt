package com.renrovo.divacorelib.domain.featuremanager

import app.defaults.defaultVideoMetadata
import com.renrovo.divacorelib.api.player.PlayerPosition
import com.renrovo.divacorelib.models.SkipIntervalClean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.Date

/**
 * The player's skip control (the feature manager's skip-interval feature) on a video whose metadata names a skip
 * interval: hidden before it, shown with its label and end while the playhead is inside, hidden once past it, offered
 * again after a seek back into it, and hidden again for the next video until its own interval comes.
 */
@RunWith(RobolectricTestRunner::class)
class DivaFeaturesManagerTest {
    @Test
    fun skipControlShowsWhileThePlayheadIsInsideTheVideosSkipInterval() {
        val interval = SkipIntervalClean(BigDecimal(10_000), BigDecimal(20_000), BigDecimal(0), "diva_skip_intro")
        val video = defaultVideoMetadata("vid-100").copy(skipIntervals = listOf(interval))
        val manager = DivaFeaturesManager(CoroutineScope(Dispatchers.Unconfined))
        manager.onVideoChanged(null, video)
        fun at(ms: Long) = manager.onPositionChanged(PlayerPosition(ms, Date(ms)))

        at(5_000)
        assertFalse(manager.stateTracker.isActive)
        at(12_000)
        assertTrue(manager.stateTracker.isActive)
        assertEquals("diva_skip_intro", manager.stateTracker.getLabel())
        assertEquals(20_000L, manager.stateTracker.getEndTime())
        at(21_000)
        assertFalse(manager.stateTracker.isActive)
        // Seeking back into it clears what was shown, so the control is offered again.
        at(15_000)
        assertTrue(manager.stateTracker.isActive)

        // Another video: its own interval starts later, so at the same position the control is off.
        manager.onVideoChanged(video, defaultVideoMetadata("vid-200").copy(skipIntervals = listOf(interval.copy(start = BigDecimal(30_000), end = BigDecimal(40_000)))))
        at(15_500)
        assertFalse(manager.stateTracker.isActive)
    }
}
