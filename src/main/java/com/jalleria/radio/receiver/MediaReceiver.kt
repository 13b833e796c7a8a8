/*
 * Turns media-button broadcasts into commands on the injected PlayerManager. Play, stop and pause
 * key codes are mapped, and other keys and other intents are ignored.
 */
package com.jalleria.radio.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import player.PlayerManager
import player.isPlaying

class MediaReceiver : BroadcastReceiver(), KoinComponent {

    private val playerController: PlayerManager by inject()

    override fun onReceive(context: Context, intent: Intent?) {
        val intentAction = intent?.action

        // All three checks must hold; a null intent, another action or no key event extra ends the
        // call with no effect.
        if (intent != null && Intent.ACTION_MEDIA_BUTTON == intentAction && intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
            val keyEvent = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)

            keyEvent?.keyCode?.let {
                when (it) {
                    PlaybackStateCompat.toKeyCode(PlaybackStateCompat.ACTION_PLAY) -> {
                        // Play is skipped while already playing, and does nothing when there is no
                        // current track.
                        if (!playerController.isPlaying()) playerController.getCurrentTrack().value?.let(playerController::play)
                    }
                    PlaybackStateCompat.toKeyCode(PlaybackStateCompat.ACTION_STOP) -> playerController.stop()
                    PlaybackStateCompat.toKeyCode(PlaybackStateCompat.ACTION_PAUSE) -> playerController.pause()
                }
            }
        }
    }
}
