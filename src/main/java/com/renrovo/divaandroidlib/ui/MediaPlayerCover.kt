/*
 * Shows a cover image only while the cast connection reports connected, and keeps the view gone
 * otherwise. init subscribes to cast connection changes and to video data changes, and each of
 * these calls refreshCover. refreshCover builds a list of candidate URLs, first the current
 * video's image and then the default cover from settings, and starts loadNextImage. loadNextImage
 * shows the stored cover bitmap, then resolves and loads the first remaining URL. A failed load
 * moves on to the next URL, while a success shows the bitmap and stores it on the UI service.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import diva.lib.core.AppResources
import diva.lib.core.DivaEngine
import diva.lib.core.network.ImageLoader
import diva.lib.core.services.CastService
import diva.lib.core.services.ColorScheme
import diva.lib.core.services.ConnectionState
import diva.lib.core.services.EngineHolder
import diva.lib.core.services.UiService
import diva.lib.core.services.VideoDataService
import diva.lib.core.utils.MainThreadHandler
import diva.lib.core.views.DivaView
import java.io.IOException
import okhttp3.Response

class MediaPlayerCover @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : DivaView(context, attrs, defStyleAttr) {

    var chromecast : CastService? = null
    var videoDataService : VideoDataService? = null
    var settingsService : EngineHolder? = null
    var resolver : ColorScheme? = null
    var uiService : UiService? = null
    var image: ImageView? = null
    var urls: MutableList<String> = mutableListOf()

    init {
        // Stays hidden until refreshCover sees a connected cast session.
        visibility = View.GONE
    }

    override fun dispose() {
        // The listener is removed while chromecast still holds the reference, since it is nulled
        // on the next line.
        chromecast?.connectionStateChange()?.removeListener(this)
        chromecast = null
        uiService = null
        settingsService = null
        resolver = null
        super.dispose()
    }

    override fun init(engine: DivaEngine) {
        chromecast = engine.chromecastService()
        resolver = engine.resolverService()
        uiService = engine.uiService()
        videoDataService = engine.videoDataService()
        settingsService = engine.settingsService()

        chromecast?.connectionStateChange()?.addListener(this) {
            refreshCover()
        }

        // Refresh only when a different video is loaded
        disposables += this.engine?.videoDataService()?.videoDataChange()?.subscribe { (previous, current) ->
            if (previous?.videoId() != current.videoId()) refreshCover()
        }

        // This first refresh applies the current connection state at once, without waiting for a
        // change event.
        refreshCover()
    }


    fun refreshCover() {
        image = findViewById(AppResources.IdRes.media_player_cover_image)
        // The counter is bumped before the visibility check, so a refresh that hides the view
        // still invalidates any loads in flight.
        coverLoadGeneration++
        val shouldShow = chromecast?.connectionState() == ConnectionState.connected
        visibility = if (!shouldShow) View.GONE else View.VISIBLE
        if (!shouldShow) return

        // Null entries are dropped, so a video with no image URL leaves only the default URL. If
        // both are null the list is empty and loadNextImage only shows the stored bitmap.
        urls = if (!shouldShow) mutableListOf() else arrayOfNulls<String>(2).let {
            it[0] =  videoDataService?.currentVideoData()?.imageUrl()
            it[1] =  settingsService?.settings()?.coverSettings()?.defaultImageUrl()
            it
        }.asList().filterNotNull().toMutableList()
        loadNextImage()
    }

    // A refresh starts a new generation, and a load of an earlier one is dropped.
    private var coverLoadGeneration = 0

    // Tries the candidate URLs in order until one of them yields a bitmap
    fun loadNextImage() {
        // The generation is captured now so the async callback can tell whether a refresh happened
        // while it was loading.
        val generation = coverLoadGeneration
        // Each attempt first shows whatever cover bitmap the UI service holds, so a previous cover
        // stays up during loading.
        image?.setImageBitmap(uiService?.coverBitmap())

        if (urls.size < 1) return
        // removeAt(0) consumes the URL, so each retry moves to the next one. A null resolver or
        // resolved value ends the chain here.
        resolver?.resolve(urls.removeAt(0))?.let { it ->
            ImageLoader.load(it, object : ImageLoader.Callback{
                override fun onComplete(exception: IOException?, response: Response?, bitmap: Bitmap?) {
                    // Both outcomes are posted to the main handler, where the view and the
                    // generation field are touched.
                    if (bitmap!=null) MainThreadHandler.mainHandler().post(Runnable {
                        if (generation != coverLoadGeneration) return@Runnable
                        image?.setImageBitmap(bitmap)
                        uiService?.setCoverBitmap(bitmap)
                    }) else
                        MainThreadHandler.mainHandler().post(Runnable {
                            // Any null bitmap, with or without an exception, tries the next URL,
                            // but only if no refresh has happened since.
                            if (generation == coverLoadGeneration) loadNextImage()
                        })
                }
            })
        }
    }
}
