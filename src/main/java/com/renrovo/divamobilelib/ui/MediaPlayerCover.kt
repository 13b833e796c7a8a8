/*
 * Shows a cover image over the player only while a cast connection is up and the end-of-play
 * module is not visible. Loads are started by cast state changes, by end-of-play visibility
 * changes, by metadata changes to a different video id, and once when the services are supplied.
 * Each load queues candidate URLs and tries them one at a time, falling through on failure. The
 * last good bitmap is cached on the UI service and shown first, and a generation counter drops
 * results from loads that a newer one has replaced.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.services.ChromecastConnectionState
import com.renrovo.divamobilelib.services.ChromecastService
import com.renrovo.divamobilelib.services.EndOfPlayModule
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.services.VideoMetadataService
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ServiceLocator
import okhttp3.Response
import java.io.IOException

class MediaPlayerCover @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ModularConstraintLayout(context, attrs, defStyleAttr) {

    private var endOfPlayModule: EndOfPlayModule? = null
    private var chromecastService: ChromecastService? = null
    private var coverImageView: ImageView? = null
    private var videoMetadataService: VideoMetadataService? = null
    private var settingConfig: SettingClean? = null
    private var stringResolverService: TemplateTags? = null
    /**
     * Candidate URLs still to try, consumed from the front: the video metadata image first, then
     * the configured cast background.
     */
    private var pendingImageUrls: MutableList<String> = mutableListOf()
    /**
     * Bumped on every load; a download result is applied only if this still equals the value
     * captured when its request started.
     */
    private var coverLoadGeneration: Int = 0

    private var uiService: UIService? = null

    init {
        // Stays hidden until a load finds a connected cast session.
        visibility = View.GONE
    }

    override fun clearDisposables() {
        // Owner-keyed subscriptions are removed before the references are cleared, since nulling
        // them first would leave nothing to unsubscribe through.
        chromecastService?.connectionStateChange?.unsubscribeOwner(this)
        endOfPlayModule?.visibilityChange?.unsubscribeOwner(this)
        this.chromecastService = null
        this.uiService = null
        this.settingConfig = null
        this.stringResolverService = null

        super.clearDisposables()
    }

    fun loadCoverImages() {
        coverImageView = findViewById(DivaResourceIds.StringGroup.stringUpperD3)
        coverLoadGeneration++
        val isCastConnected = (chromecastService?.connectionState == ChromecastConnectionState.CONNECTED &&
                          endOfPlayModule?.isVisible != true)

        // A missing end-of-play module counts as not visible, because only an isVisible of true
        // blocks the cover.
        visibility = if(isCastConnected) VISIBLE else GONE
        if (!isCastConnected) return

       // Nulls are dropped, so with no metadata image and a cast background set the queue holds
       // only the background URL; with neither, the next step only shows the cached bitmap.
       pendingImageUrls = listOf(
                videoMetadataService?.videoMetadata?.image,
                settingConfig?.videoCast?.castBackground
            ).filterNotNull().toMutableList()

        loadNextCoverImage()
    }

    // Shows the cached cover, then tries the next candidate image URL; failures fall through to the following one.
     fun loadNextCoverImage() {
        coverImageView?.setImageBitmap(uiService?.mediaPlayerCoverBitmap)
        if (pendingImageUrls.isEmpty()) return
        // Captured so that a response arriving after a newer loadCoverImages call is ignored.
        val generation = coverLoadGeneration
        // The candidate is removed even when no resolver is set, but then no request is made and
        // the chain stops here.
        stringResolverService?.resolve(pendingImageUrls.removeAt(0))?.let { HttpUtils.loadImage(it){ error, response, bitmap ->
                BackgroundExecutor.mainHandler.post {
                    if (generation == coverLoadGeneration) onCoverImageLoaded(error, response, bitmap)
                }
            } }
    }

    /**
     * Only the bitmap decides the outcome: a null bitmap clears the cached cover and tries the
     * next queued URL, so a failed metadata image falls back to the cast background.
     */
    private fun onCoverImageLoaded(exception: IOException?, response: Response?, bitmap: Bitmap?) {
        if (bitmap != null)
            BackgroundExecutor.mainHandler.post {
                showCoverBitmap(bitmap)
            }
        else {
            uiService?.mediaPlayerCoverBitmap = null
            BackgroundExecutor.mainHandler.post {
                loadNextCoverImage()
            }
        }
    }

    private fun showCoverBitmap(bitmap: Bitmap?) {
        coverImageView?.setImageBitmap(bitmap)
        uiService?.mediaPlayerCoverBitmap = bitmap
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        with (modulesProvider) {
            this@MediaPlayerCover.chromecastService = this.chromecastService
            this@MediaPlayerCover.stringResolverService = this.stringResolverService
            this@MediaPlayerCover.uiService = this.uiService
            this@MediaPlayerCover.videoMetadataService = this.videoMetadataService

            this@MediaPlayerCover.endOfPlayModule = this.endOfPlayModule

            this@MediaPlayerCover.settingConfig = this.configuration.setting

            this@MediaPlayerCover.chromecastService?.connectionStateChange?.subscribe(this@MediaPlayerCover) {
                    loadCoverImages()
                }

            // Reloads only when the two video ids in the pair differ, so updates for the same
            // video leave the current cover in place.
            this@MediaPlayerCover.addDisposable(
                videoMetadataService.videoMetadataChange.subscribeRaw { videoMetadata ->
                    if (videoMetadata.first?.videoId != videoMetadata.second?.videoId)
                        loadCoverImages()
                }
            )
            this@MediaPlayerCover.endOfPlayModule?.visibilityChange?.subscribe(this@MediaPlayerCover) {
                loadCoverImages()
            }
            // Initial load, so the cover matches the cast and end-of-play state at the moment the
            // services arrive.
            loadCoverImages()
        }
    }
}
