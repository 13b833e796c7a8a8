/*
 * Runs radio playback over HLS streams, alongside a match-aware notification and an
 * audio-availability check. onCreate starts a DelayedTrigger and observes both player state and
 * user status. Player state restarts or cancels match loading, and user status changes reload the
 * match. loadMatch reads the current track's match slug, fetches the match to refresh the
 * notification and watches the match detail through StopAudioOnClose. onDestroy removes the
 * observers and disposes both subscriptions, and removing the task stops the player and the
 * service.
 */
package com.jalleria.radio.service

import android.content.Intent
import android.net.Uri
import android.support.v4.media.MediaDescriptionCompat

import androidx.lifecycle.Observer

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory
import com.google.android.exoplayer2.util.Util
import com.jalleria.R

import data.source.FetchStrategy.ONLY_API
import data.source.SourceUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import soccer.matches.MatchRepository

import media.PlayerState

import radio.media.IgnoreThrowable
import radio.media.NowPlayingNotification
import radio.media.PlayerStateExtractor
import radio.media.StopAudioOnClose
import radio.media.toMatchWithRadio

import okhttp3.OkHttpClient

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

import music.service.PlaybackService

import player.PlayerManager

import app.activity.DelayedTrigger
import app.dispatch3.TaggedObserver

import account2.SessionInfo

import app.mediasource.MediaSourceBuilder
import app.network.withPolicy
import app.repository.ArticleRepository

class RadioService : PlaybackService() {

    companion object {
        /**
         * In seconds; matchCache turns it into 60 000 ms.
         */
        private const val INTERVAL_NOT_PLAYING = 60L
    }

    private val playerStateListener = Observer<PlayerState> { state ->
        when (state) {
            // Buffering or playing starts the delayed match load again; pause or error disposes
            // only the notification fetch, leaving audioCheck running.
            PlayerState.STATE_BUFFERING, PlayerState.STATE_PLAYING -> matchCache.start()
            PlayerState.STATE_PAUSED, PlayerState.STATE_ERROR -> playbackSubscription?.dispose()
            PlayerState.STATE_CONNECTING -> Unit
            else -> Unit
        }
    }
    private var playbackSubscription: Disposable? = null
    private val analyticsTracker: SessionInfo by inject()
    private val matchRepository: MatchRepository by inject()
    private val articleRepository: ArticleRepository by inject()
    private var audioCheck: Disposable? = null
    /**
     * Given a delay of 60 000 ms, Observable.just(true) and loadMatch as its action; started from
     * onCreate and from playerStateListener.
     */
    private val matchCache = DelayedTrigger(
            TimeUnit.SECONDS.toMillis(INTERVAL_NOT_PLAYING),
            Observable.just(true)
    ) { loadMatch() }
    /**
     * Any emission of user status, whatever its value, reloads the match.
     */
    private val sessionListener = Observer<Any?> {
        loadMatch()
    }
    /** Signing out (the account becoming null) stops the radio and the service. */
    private val logoutListener = TaggedObserver(this, 4)
    private val mediaSourceBuilder = object : MediaSourceBuilder() {
        override fun build(mediaUri: Uri, metaData: MediaDescriptionCompat): MediaSource {
            val userAgent = getString(R.string.exo_user_agent)
            // A new OkHttpClient is made for each built source, with a user agent derived from the
            // service and the exo_user_agent string.
            val mediaFactory = OkHttpDataSourceFactory(
                    OkHttpClient(),
                    Util.getUserAgent(this@RadioService, userAgent)
            )
            // The media description is set as the MediaItem's tag, so the metadata travels with
            // the source.
            return HlsMediaSource.Factory(mediaFactory)
                    .setPlaylistParserFactory(DefaultHlsPlaylistParserFactory())
                    .createMediaSource(MediaItem.Builder().setUri(mediaUri).setTag(metaData).build())
        }
    }
    val playerController: PlayerManager by inject()

    private val smallIconRes: Int by inject(named("notification_small_icon"))
    private val largeIconRes: Int by inject(named("notification_large_icon"))

    private fun loadMatch() {
        // Without a current track, extras or a "match_slug" entry the slug is empty, and loadMatch
        // then does nothing.
        val matchSlug = playerController.getCurrentTrack().value?.extras?.get("match_slug").orEmpty()
        if (matchSlug.isNotEmpty()) {
            // Fetches from the API only, maps the result to a match with radio and updates the
            // notification on the main thread; errors are dropped by the empty handler.
            playbackSubscription = SourceUtils.fetch(matchRepository.getMatch(matchSlug), ONLY_API)
                    .map { match -> match.toMatchWithRadio() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ matchWithRadio ->
                        createNotification().updateNotification(matchWithRadio)
                    }, { })
            // The match's page on the content API: once its live audio is withdrawn, the radio stops.
            audioCheck?.dispose()
            // Replaces the check disposed just above, so at most one audio check is live at a
            // time; errors go to IgnoreThrowable.
            audioCheck = articleRepository.getMatchDetail(matchSlug).withPolicy(ONLY_API)
                    .map(PlayerStateExtractor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(StopAudioOnClose(this), IgnoreThrowable)
        }
    }

    override fun createNotification(): NowPlayingNotification {
        // Builds a new NowPlayingNotification on every call, using the injected small and large
        // icon resources.
        return NowPlayingNotification(this, mediaSession, smallIconRes, largeIconRes)
    }

    override fun getMediaSourceBuilder(): MediaSourceBuilder {
        return mediaSourceBuilder
    }

    override fun onCreate() {
        super.onCreate()
        // Started at creation as well as on the buffering and playing states.
        matchCache.start()
        playerController.getPlaybackState().observeForever(playerStateListener)

        // Both observers are registered with observeForever, so each needs the matching
        // removeObserver call in onDestroy.
        analyticsTracker.getUserStatus().observeForever(sessionListener)
        analyticsTracker.getUserStatus().observeForever(logoutListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        playerController.getPlaybackState().removeObserver(playerStateListener)
        analyticsTracker.getUserStatus().removeObserver(sessionListener)
        analyticsTracker.getUserStatus().removeObserver(logoutListener)

        // Cancels any match fetch or audio check still running when the service ends.
        playbackSubscription?.dispose()
        audioCheck?.dispose()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        // Closing the app's task stops playback and then ends the service itself.
        playerController.stop()
        stopSelf()
    }
}
