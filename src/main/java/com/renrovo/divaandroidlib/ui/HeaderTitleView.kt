/*
 * Renders the player header: a back button, a title line and a hidden tap target that opens a
 * library info dialog. bindEngine caches six engine services and recomputes the title through
 * ColorUtils.formatTitle from the settings, the current video data and the current playlist item
 * whenever any of those sources changes. release unsubscribes from the same sources, using this
 * view as the key, before clearing the cached references. onLayout scales the title text size to
 * the parent's width.
 */
package com.renrovo.divaandroidlib.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import com.renrovo.divaandroidlib.components.FontTextView
import diva.android.lib.DeviceUtils
import diva.android.lib.DivaEngine
import diva.android.lib.DivaInfo
import diva.android.lib.R
import diva.android.lib.events.onRefresh
import diva.android.lib.services.AnalyticsService
import diva.android.lib.services.EngineHolder
import diva.android.lib.services.OrientationProvider
import diva.android.lib.services.VideoDataService
import diva.android.lib.services.media.MediaPlayerService
import diva.android.lib.services.playbyplay.PlayByPlayRepository
import diva.android.lib.ui.DivaView
import diva.android.lib.utils.ColorUtils

class HeaderTitleView : DivaView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Views are filled by init and services by bindEngine, and release nulls every one of these
     * except titleText and infoDialog.
     */
    private var backButton: ImageButton? = null
    private var titleText: FontTextView? = null
    private var playerState: EngineHolder? = null
    private var playlistState: PlayByPlayRepository? = null
    private var videoDataSource: VideoDataService? = null
    private var playerEngine: OrientationProvider? = null
    private var controller: AnalyticsService? = null
    private var adsManager: MediaPlayerService? = null
    private var infoDialog: AlertDialog? = null
    private var easterEggView: EasterEggView? = null

    /**
     * Unsubscribing has to happen before the references are nulled, because after that the safe
     * calls reach no source and this view stays registered.
     */
    override fun release() {
        playerEngine?.configurationChange()?.unsubscribe(this)
        playerState?.settingsChange()?.unsubscribe(this)
        playlistState?.currentItemChange()?.unsubscribe(this)
        videoDataSource?.videoDataChange()?.unsubscribe(this)

        playerEngine = null
        playerState = null
        playlistState = null
        adsManager = null
        videoDataSource = null

        backButton?.setOnClickListener(null)
        easterEggView?.setOnEasterEggListener(null)

        easterEggView = null
        backButton = null
        controller = null

        super.release()
    }

    override fun init(context: Context) {
        inflate(this.context, R.layout.diva_header_title, this)

        backButton = findViewById(R.id.header_back_button)
        titleText = findViewById(R.id.header_title_text)
        easterEggView = findViewById(R.id.header_easter_egg)
    }

    /**
     * Holds the parent width at the last text-size change, with 0 meaning none yet. onLayout skips
     * resizing while the width still equals it.
     */
    internal var lastParentWidth = 0

    override fun bindEngine(divaEngine: DivaEngine) {
        playerEngine = divaEngine.orientationProvider()
        playlistState = divaEngine.playByPlayRepository()
        videoDataSource = divaEngine.videoDataService()
        playerState = divaEngine.engineHolder()
        controller = divaEngine.analyticsService()
        adsManager = divaEngine.mediaPlayerService()

        // listen for Title change
        playlistState?.currentItemChange()?.onRefresh(this) { title ->
            val playerState = playerState
            val videoDataService = videoDataSource

            // The callback's argument is used as the current item and combined with the cached
            // settings and video data. Nothing is written while either of those services is
            // missing.
            if (playerState != null && videoDataService != null) {
                titleText?.text = ColorUtils.formatTitle(
                        playerState.settings(),
                        videoDataService.currentVideoData(),
                        title
                )
                titleText?.visibility = View.VISIBLE
            }
        }

        // The second component of the video data event is used as the stream data for the title,
        // and the playlist's current item is read directly.
        videoDataSource?.videoDataChange()?.onRefresh(this) { (_, multicamStream) ->
            val playerState = playerState
            val playlistState = playlistState

            if (playerState != null && playlistState != null) {
                titleText?.text = ColorUtils.formatTitle(
                        playerState.settings(),
                        multicamStream,
                        playlistState.currentItem()
                )
                titleText?.visibility = View.VISIBLE
            }
        }

        // The first render runs before any change arrives, so the header is filled even if none of
        // the subscribed sources fires.
        updateTitleAndBack()

        // Configuration, settings and video data changes all re-run the full title and back button
        // update.
        disposables += playerEngine?.configurationChange()
                ?.subscribe(this) { updateTitleAndBack() }

        playerState?.settingsChange()
                ?.listen(this) { updateTitleAndBack() }

        videoDataSource?.videoDataChange()
                ?.subscribe(this) { updateTitleAndBack() }

        backButton?.setOnClickListener { playerEngine?.goBack() }


        // Builds a dialog that lists the library version and every entry of DivaInfo.modules, one
        // per line separated by CRLF. The dialog is kept in infoDialog so that its Ok button
        // dismisses that same instance.
        easterEggView?.setOnEasterEggListener {
            context ?: return@setOnEasterEggListener
            val version = "4.10.1"
            val versionString = StringBuilder("Diva: $version")
            DivaInfo.modules.forEach {
                versionString.append("\r\n")
                versionString.append(it)
            }
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setTitle("Library info")
                    .setMessage(versionString.toString())
                    .setPositiveButton("Ok") { _, _ -> infoDialog!!.dismiss() }

            infoDialog = alertDialogBuilder.create()
            infoDialog!!.show()
        }

        titleText?.visibility = View.VISIBLE
    }

    private fun updateTitleAndBack() {

        backButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.diva_back))

        // The activity decides whether the button is hidden, and the cast requires the view's
        // context to be an Activity.
        if (DeviceUtils.activityUtils.shouldHideBackButton(context as Activity))
            backButton?.visibility = View.GONE

        titleText?.run {
            val playerState = playerState
            val videoDataService = videoDataSource
            val playlistState = playlistState
            // Unlike the change handlers, this passes the services to formatTitle even when they
            // are null, leaving it to handle the missing ones.
            text = ColorUtils.formatTitle(playerState?.settings(),
                    videoDataService?.currentVideoData(),
                    playlistState?.currentItem())
        }

        titleText?.visibility = View.VISIBLE
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val parent = parent as View
        // A zero width means the parent has not been measured yet, and an unchanged width means
        // the size is already right.
        if (parent.width == 0 || lastParentWidth == parent.width) {
            return
        }
        lastParentWidth = parent.width
        val textSize = resources.getDimension(R.dimen.diva_title_on_video_text_size)
        // The dimension is converted back to sp because the textSize setter takes sp. On a parent
        // at most 500 dp wide it is cut by a quarter, so for example 16 sp becomes 12 sp.
        var divisor = DeviceUtils.dimensionUtils.pxToSp(context, textSize)

        if (lastParentWidth <= DeviceUtils.dimensionUtils.dpToPx(context, 500)) {
            divisor *= 0.75f
        }

        titleText?.textSize = divisor
    }
}
