/*
 * Checks that the listener tracks each player by its id. A Completed event for an id that never
 * had a PlayerReady must not disturb another player, whose later Ready still marks its plugin
 * started.
 */
package valnora

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import media.analytics.config.MediaAnalyticsConfiguration
import media.analytics.config.PlayerEvent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Valnora analytics listener follows each player's view from its events. */
@RunWith(RobolectricTestRunner::class)
class ValnoraPlayerListenerTest {

    @Test
    fun anEndOfAPlayerWithoutAViewLeavesTheNextPlaybackStartTracked() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val listener = ValnoraPlayerListener(context,
            MediaAnalyticsConfiguration("5.10.5", "Club player", "stub", "viewer", "club-stub", "", { emptyMap() }))
        val player = ExoPlayer.Builder(context).build()
        listener.dispatchAction(PlayerEvent("first", PlayerEvent.Action.PlayerReady("vid-100", player)))
        // "second" never received a PlayerReady, so this Completed is for a player the listener
        // has no view for.
        listener.dispatchAction(PlayerEvent("second", PlayerEvent.Action.Completed))
        // This Ready reaches the player that was set up by the PlayerReady above, after the other
        // id's Completed came in between.
        listener.dispatchAction(PlayerEvent("first", PlayerEvent.Action.Ready))
        // The plugin is looked up by the same id the events carried, and the !! fails the test if
        // no plugin was created for it.
        assertTrue(listener.getPlugin("first")!!.started)
        player.release()
    }
}
