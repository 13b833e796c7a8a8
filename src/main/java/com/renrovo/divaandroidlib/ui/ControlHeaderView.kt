/*
 * Builds the header bar shown over the video player, with back, title, share, shop, settings, cast
 * and custom-action controls. It inflates a layout first, and bindEngine then takes its services
 * from a DivaEngine, subscribes to their change events and wires the click handlers. Most events
 * lead to updateControls, which recomputes each control's icon and visibility from screen mode,
 * orientation, device type, casting, ads and settings. Cast events and player readiness go to
 * updateCastButton instead, and Cast framework state reaches it through a forwarding listener that
 * attachCastButton registers. release undoes this work: it unregisters observers and the cast
 * listener and clears every reference before the base release runs.
 */
package com.renrovo.divaandroidlib.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

import com.renrovo.divaandroidlib.components.CachedImageView
import com.renrovo.divaandroidlib.components.FontTextView

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener

import video.player.core.BuildConfig
import video.player.core.DivaEngine
import video.player.core.R
import video.player.core.events.bind
import video.player.core.helpers.DeviceUtils
import video.player.core.helpers.DimensionUtils
import video.player.core.models.RotatePrompt
import video.player.core.models.settings.CustomButtons
import video.player.core.services.AdState
import video.player.core.services.AnalyticsService
import video.player.core.services.AudioData
import video.player.core.services.CastService
import video.player.core.services.CcData
import video.player.core.services.EngineHolder
import video.player.core.services.OrientationProvider
import video.player.core.services.PlaylistController
import video.player.core.services.ShareHandler
import video.player.core.services.UiService
import video.player.core.services.VideoDataService
import video.player.core.services.data.PlayByPlayRepository
import video.player.core.services.media.MediaPlayerService
import video.player.core.utils.ColorUtils
import video.player.core.utils.MainThreadHandler
import video.player.core.utils.ViewVisibility
import video.player.core.views.CastDialog
import video.player.core.views.DivaView
import video.player.core.views.ScreenMode

/**
 * inflateViews must have run before bindEngine, because the click handlers are attached to the
 * views it looks up.
 */
class ControlHeaderView : DivaView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The view references are filled by inflateViews and set back to null by release, so every
     * access uses a null-safe call.
     */
    private var backButton: ImageButton? = null
    private var shareButton: ImageButton? = null
    private var settingsButton: ImageButton? = null
    private var shopButton: CachedImageView? = null
    private var titleText: FontTextView? = null
    private var chromecastButton: MediaRouteButton? = null
    private var customActionsLayout: LinearLayout? = null

    /**
     * The service references stay null until bindEngine and return to null in release. Handlers
     * that fire outside that window find nulls and do nothing.
     */
    private var easterEggView2: EasterEggView? = null
    private var infoDialog: AlertDialog? = null
    private var castController : CastService? = null
    private var playbackData : PlayByPlayRepository? = null
    private var videoDataHolder: VideoDataService? = null
    private var playbackModel: UiService? = null
    private var session: EngineHolder? = null
    private var overlayController: AudioData? = null
    private var controller: AnalyticsService? = null
    private var hostActivity: OrientationProvider? = null
    private var shareHandler: ShareHandler? = null
    private var closedCaptions: CcData? = null
    private var mediaSource: MediaPlayerService? = null
    private var playlistController: PlaylistController? = null
    private var adState: AdState? = null

    /**
     * Ignores the state it receives and lets updateCastButton read the current state from the
     * shared CastContext again.
     */
    private class CastStateForwarder(private val owner: ControlHeaderView): CastStateListener {
        override fun onCastStateChanged(newState: Int) {
            owner.updateCastButton()
        }
    }

    /**
     * A single instance is kept so that release can remove the same listener object that
     * attachCastButton added.
     */
    private val castStateListener = CastStateForwarder(this)
    fun getCastStateListener(): CastStateListener {
        return castStateListener
    }

    /**
     * Needs a bound playbackData whose resources resolve the icon, because the non-null assertion
     * on the URL throws otherwise.
     */
    private fun createCustomButton(item: CustomButtons.CustomButton) : CachedImageView {
        val imgView = CachedImageView(context)

        val imageUrl = playbackData?.resources()?.resolveUrl(item.icon())
        val padding = DimensionUtils.dpToPx(context, 10)
        imgView.setPadding(padding, padding, padding, padding)
        imgView.setDimension(39)
        imgView.setGravity(Gravity.CENTER)
        imgView.load(imageUrl!!, false) {
            ex,_,bitmap ->
            if (ex == null && bitmap?.width != null && bitmap.height != null && bitmap.width > 1 && bitmap.height > 1) return@load
            MainThreadHandler.MainThread.handler().post {
                customActionsLayout?.removeView(imgView)
            }
        }
        imgView.isClickable = true
        imgView.setOnClickListener{
            println("Custom button tapped!!!")
            // Plays the matching playlist item when one exists for the video id. Either way, it
            // reports openVideo for that id to the analytics service.
            val playlistItem = playlistController?.findItem("${item.videoId()}")
            playlistItem?.let{
                playlistController?.play(playlistItem)
            }
            controller?.openVideo(item.videoId(), true, emptyList())
        }
        imgView.isClickable = true
        return imgView
    }

    /**
     * updateControls runs on many events, and this flag keeps addCustomButtons from adding the
     * same buttons again on each of them.
     */
    private var customButtonsAdded = false
    /**
     * Caches the parent width the title size was last computed for. Zero means nothing has been
     * measured yet.
     */
    internal var lastParentWidth = 0

    /**
     * The cast button starts hidden, and only updateCastButton can show it later.
     */
    override fun inflateViews(context: Context) {
        View.inflate(getContext(), R.layout.diva_control_header_view, this)
        this.backButton = findViewById<View>(R.id.back_button) as ImageButton?
        this.titleText = findViewById<View>(R.id.title_text) as FontTextView?

        this.easterEggView2 = findViewById<View>(R.id.easter_egg) as EasterEggView?
        this.shareButton = findViewById<View>(R.id.share_button) as ImageButton?
        this.shopButton = findViewById<View>(R.id.shop_button) as CachedImageView?
        this.settingsButton = findViewById<View>(R.id.settings_button) as ImageButton?
        this.chromecastButton = findViewById<View>(R.id.chromecast_button) as MediaRouteButton?
        this.customActionsLayout = findViewById<View>(R.id.linear_custom_actions) as LinearLayout?

        chromecastButton?.visibility = View.GONE
    }

    private var attachedToWindow = false
    @SuppressLint("MissingSuperCall")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posting delays the setup until after attachment. A view that is not bound yet has no
        // castController, so it is treated as disabled.
        post {
            val isConnected = castController != null && castController!!.isEnabled()
            attachCastButton(isConnected)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Assumes the parent is a View; any other parent would make this cast throw.
        val parent = parent as View
        val newParentWidth = parent.width
        // change the title text size only if needed
        if (newParentWidth != 0 && lastParentWidth != newParentWidth) {
            lastParentWidth = newParentWidth
            val defaultFontSize = resources.getDimension(R.dimen.diva_title_on_video_text_size)

            val fontSize: Float

            val scaledDefaultFontSize = DimensionUtils.pxToSp(context, defaultFontSize)

            // The default dimension is in pixels and is converted to sp, because the textSize
            // setter takes sp. For example, a 16sp default on a parent 500dp wide or narrower
            // becomes 12sp, while wider parents keep 16sp.
            fontSize = if (lastParentWidth <= DimensionUtils.dpToPx(context, 500))
                0.75f * scaledDefaultFontSize
            else
                scaledDefaultFontSize

            titleText?.textSize = fontSize
        }
    }

    override fun release() {
        // The cast listener is removed only when casting is enabled, which mirrors
        // attachCastButton, the only place that adds it.
        if (castController != null && castController!!.isEnabled()) {
            val castContext :CastContext? = try { CastContext.getSharedInstance(context) } catch (e: Exception) { null }
            castContext?.let {
               it.removeCastStateListener(castStateListener)
            }
        }

        // Replaces the custom dialog factory with a default one, so the route button no longer
        // holds the factory built in updateCastButton.
        chromecastButton?.dialogFactory = MediaRouteDialogFactory()

        // These removals use this view as the owner key, matching the bind and observe calls in
        // bindEngine that registered with this as owner.
        hostActivity?.configurationChanged()?.removeObserver(this)
        overlayController?.tracksChanged()?.removeObserver(this)
        session?.settingsChanged()?.removeObserver(this)
        playbackModel?.screenModeChanged()?.removeObserver(this)
        playbackModel?.castingChanged()?.removeObserver(this)
        playbackData?.dataChanged()?.removeObserver(this)
        videoDataHolder?.videoChanged()?.removeObserver(this)
        mediaSource?.textTracksChanged()?.removeObserver(this)

        backButton?.setOnClickListener(null)
        shareButton?.setOnClickListener(null)
        settingsButton?.setOnClickListener(null)
        easterEggView2?.setOnEasterEggListener(null)
        chromecastButton?.setOnClickListener(null)
        castController=null
        hostActivity=null
        session=null
        playbackData=null
        playbackModel=null
        chromecastButton=null
        mediaSource=null
        overlayController=null
        closedCaptions=null
        videoDataHolder=null
        backButton=null
        shareButton=null
        settingsButton=null
        shopButton=null
        easterEggView2=null
        controller=null
        shareHandler=null
        playlistController = null
        adState = null
        super.release()
    }

    /**
     * The services are stored first, because the event handlers and updateControls read them
     * through these fields.
     */
    override fun bindEngine(divaEngine: DivaEngine) {
        hostActivity = divaEngine.orientationProvider()
        playbackData = divaEngine.playByPlayRepository()
        videoDataHolder = divaEngine.videoDataService()
        session = divaEngine.engineHolder()
        playbackModel = divaEngine.uiService()
        shareHandler = divaEngine.shareHandler()
        castController = divaEngine.castService()
        overlayController = divaEngine.audioData()
        playlistController = divaEngine.playlistController()
        controller = divaEngine.analyticsService()
        closedCaptions = divaEngine.ccData()
        mediaSource = divaEngine.mediaPlayerService()
        adState = divaEngine.adState()
        playbackData?.dataChanged()?.bind(this) {
            // The title needs both settings and the current video, so an update arriving while
            // either service is missing is skipped.
            if (session == null || videoDataHolder == null) return@bind
            titleText?.text = ColorUtils.formatTitle(session?.settings(), videoDataHolder?.currentVideo(), it)
        }
        videoDataHolder?.videoChanged()?.bind(this) {
            if (session == null ||playbackData == null) return@bind
            // The second element of the emitted pair is the new video, and it is used directly
            // instead of asking the service again.
            titleText?.text = ColorUtils.formatTitle(session?.settings(), it.second, playbackData?.currentData())
            updateCastButton()
        }


        // Readiness and player state affect cast-button visibility through isReady and
        // currentMedia, so both recheck the button.
        disposables += mediaSource?.readyChanged()?.observe(this) {
            updateCastButton()
        }

        disposables += mediaSource?.playerStateChanged()?.observe(this) {
            updateCastButton()
        }


        // Runs once before the subscriptions, so the controls reflect the current state without
        // waiting for the first event.
        updateControls()

        playbackModel?.screenModeChanged()?.observe(this) { updateControls() }
        disposables += hostActivity?.configurationChanged()?.observe(this) { updateControls() }
        session?.settingsChanged()?.observeSignal(this) { updateControls() }
        playbackModel?.castingChanged()?.observe(this) { updateControls() }
        overlayController?.tracksChanged()?.observe(this) { updateControls() }
        mediaSource?.textTracksChanged()?.observe(this) { updateControls() }
        videoDataHolder?.videoChanged()?.observe(this) { updateControls() }

        backButton?.setOnClickListener {
            hostActivity?.goBack()
        }

        shareButton?.setOnClickListener {
            hostActivity?.let {
                shareHandler?.share(it)
            }
        }

        // Shop clicks read their services from engine on each tap instead of from the cached
        // fields.
        shopButton?.setOnClickListener {
            engine?.analyticsService()?.trackShopClick()

            val isPhone = DeviceUtils.isPhone(engine?.orientationProvider()?.activity())
            val isLandscape = engine?.orientationProvider()?.configuration()
                    ?.orientation == Configuration.ORIENTATION_LANDSCAPE
            // A phone in landscape gets a rotate prompt, and every other case clears any prompt
            // that is showing.
            if (isLandscape && isPhone) {
                val text = engine?.localizationService()?.translate("diva_ecommerce_rotate_device")
                engine?.uiService()?.showRotatePrompt(
                        RotatePrompt(text, R.drawable.diva_rotate))
            } else {
                engine?.uiService()?.showRotatePrompt(null)
            }
            // On non-phones that are not casting, the player is expanded and switched to
            // fullscreen on a later main-thread pass.
            if (!isPhone) {
                val isCasting = engine?.uiService()?.isCasting()
                if (isCasting != null && !isCasting) {
                    MainThreadHandler.MainThread.handler().post(Runnable {
                        engine?.playerViewService()?.expand()
                        engine?.uiService()?.setFullscreen(true)
                    })
                }
            }

            val content = engine?.ecommerceService()?.ecommerceSettings()?.link()
            if (content != null) {
                if (content.isNotEmpty()) {
                    if (!isPhone) {
                        engine?.uiService()?.isCasting()
                    }
                    // Opens the ecommerce link only when it is non-empty. The second argument is
                    // true only when no rotate prompt is currently set.
                    engine?.browserService()?.openUrl(content, engine?.uiService()?.rotatePrompt() == null)
                }
            }
        }

        settingsButton?.setOnClickListener { playbackModel?.showSettings(true) }

        val easterEggListener = object : EasterEggView.EasterEggListener {
            override fun onEasterEgg() {
                if (context == null) return
                // The dialog message is this label followed by each BuildConfig dependency, one
                // per line.
                val dependencies = StringBuilder("Diva: 4.10.1")
                for (d in BuildConfig.dependencies) {
                    dependencies.append("\r\n").append(d)
                }
                val builder = AlertDialog.Builder(context)
                builder.setTitle("Library info")
                        .setMessage(dependencies.toString())
                        .setPositiveButton("Ok", DialogInterface.OnClickListener { _, _ -> infoDialog!!.dismiss() })

                // Kept in a field so the OK button handler can dismiss it.
                infoDialog = builder.create()
                infoDialog!!.show()
            }
        }

        easterEggView2?.setOnEasterEggListener(easterEggListener)

        // Only an event carrying true sets up the button, because attachCastButton does nothing
        // when it receives false.
        disposables += castController?.enabledChanged()?.observe(this) {
            attachCastButton(it)
        }
    }

    private fun updateControls() {

        // Returns when no service is bound or no screen mode is known. The Activity casts below
        // require the view to be hosted with an Activity context.
        val mode = playbackModel?.screenMode() ?: return
        if (mode != null) {

            val isFullscreen = mode == ScreenMode.EMBEDDED_FULLSCREEN || mode == ScreenMode.FULLSCREEN
            val isPortrait = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
            val isTablet = DeviceUtils.isTablet(context as Activity)
            // The title shows on non-phones, in landscape, or in embedded windowed mode. A phone
            // held in portrait in fullscreen therefore hides it.
            var titleVisible = !DeviceUtils.isPhone(context as Activity) || !isPortrait || mode == ScreenMode.EMBEDDED_WINDOWED
            val canShare = session?.settings()?.share() != null
            val hasCustomActions = (session?.settings()?.customButtons()?.buttons()?.size ?: 0) > 0

            val isCasting = playbackModel?.isCasting() ?: false

            // Embedded fullscreen shows a down arrow and every other mode shows a back arrow.
            // Either way, the button is visible only in fullscreen, when not casting, and not on a
            // tablet.
            if (mode == ScreenMode.EMBEDDED_FULLSCREEN) {
                backButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.diva_down))
            } else {
                backButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.diva_back))
            }

            titleText?.text = ColorUtils.formatTitle(session?.settings(), videoDataHolder?.currentVideo(), playbackData?.currentData())
            backButton?.visibility = if (isFullscreen && !isCasting && !isTablet) View.VISIBLE else View.GONE
            titleText?.visibility = if (titleVisible && !isCasting) View.VISIBLE else View.GONE
            shareButton?.visibility = if (canShare) View.VISIBLE else View.GONE
            customActionsLayout?.visibility = if (hasCustomActions) View.VISIBLE else View.GONE

            loadShopImage(isTablet = isTablet)

            settingsButtonUpdate(playbackModel?.isCastConnected() == true)


            // The buttons are added once, the first time settings list any. Later changes to that
            // list are not applied.
            if (hasCustomActions && !customButtonsAdded) {
                addCustomButtons()
                customButtonsAdded = true
            }
        }
    }

    /**
     * Hides the shop when no icon name is set or the device is a tablet. Otherwise it also needs
     * enabled ecommerce settings and no ad playing.
     */
    private fun loadShopImage(isTablet: Boolean) {

        val shopUrl = engine?.engineHolder()?.settings()?.ecommerce()?.iconName()
        var showShop = !shopUrl.isNullOrEmpty()

        if (!showShop || isTablet) {
            ViewVisibility.hide(shopButton)
            return
        }

        val ecommerceStatusObs  = engine?.ecommerceService()?.ecommerceSettings()
        if (ecommerceStatusObs == null || ecommerceStatusObs?.isEnabled() == false) {
            showShop = false
        }

        // the shop is shown only when the ad state is known and no ad is playing
        if (adState?.isPlayingAd() != false) {
            showShop = false
        }

        if (showShop) {
            val imageUrl = engine?.resourceResolver()?.resolveUrl(engine?.engineHolder()?.settings()?.ecommerce()?.iconName())
            // A ready player loads the icon at once. Otherwise the load waits for the next
            // readiness event, using a throwaway owner key that the handler removes so the load
            // runs only once.
            if (mediaSource!=null && mediaSource?.isReady()!!) {
                shopButton?.load(imageUrl!!, false)
            } else {
                val readyOwner = Any()
                disposables += mediaSource?.readyChanged()?.observe(readyOwner) {
                    mediaSource?.readyChanged()?.removeObserver(readyOwner)
                    shopButton?.load(imageUrl!!, false)
                }
            }
        }
        else {
            ViewVisibility.hide(shopButton)
        }
    }


    /**
     * The button is hidden during ads, and also when adState is missing, since only an explicit
     * false counts as no ad. Outside ads it needs fullscreen, a bound session and at least one
     * reason to show. For example, captions enabled with two text tracks and a single audio track
     * still show it.
     */
    fun settingsButtonUpdate(castConnected: Boolean) {

        val mode = playbackModel?.screenMode() ?: return
        val isFullscreen = mode === ScreenMode.EMBEDDED_FULLSCREEN || mode === ScreenMode.FULLSCREEN

        var qualitiesAvailable = session != null
        var inAds = false
        if (adState?.isPlayingAd() != false) {

            qualitiesAvailable = false
            inAds =  true
        }

        if (inAds) {
            settingsButton?.visibility = View.GONE
            return
        }

        var showSettingsButton = qualitiesAvailable
                && (overlayController?.hasMultipleTracks() == true
                || castConnected
                || ccVisibile
                || playbackModel?.hasSettings() == true)

        if (showSettingsButton && isFullscreen) {
            settingsButton?.visibility = View.VISIBLE
        } else {
            settingsButton?.visibility = View.GONE
        }

    }

    fun addCustomButtons() {

        // Items without a video id or with a blank icon are skipped, so fewer buttons than
        // configured may appear.
        val customButtonsPlaylistObj = session?.settings()?.customButtons() ?: return

        if (customButtonsPlaylistObj.buttons().size > 0) {
            for (item in customButtonsPlaylistObj.buttons()) {

                // check that proper content has been set for the custom button
                if (item.videoId() == null) {
                    continue
                }

                // check if item has proper asset
                val url = item.icon()

                if (!url.isNullOrBlank()) {
                    val button = createCustomButton(item)
                    customActionsLayout?.addView(button)
                }
            }
        }
    }

    /**
     * True only when captions are enabled and the player has at least one text track.
     */
    private val ccVisibile: Boolean
        get() {
            return closedCaptions?.isEnabled() == true && (mediaSource?.textTracks()?.size ?: 0) > 0
        }

    /**
     * The checks run in order. A disabled cast service hides the button, and a missing CastContext
     * leaves visibility untouched. Otherwise the button is visible only when cast devices are
     * available, the video is not cast-blocked, and the player is either ready or has current
     * media.
     */
    fun updateCastButton() {
        // hides the cast button when the cast SDK is disabled
        if (castController?.isEnabled() == false) {
            chromecastButton?.visibility = View.GONE
            return
        }

        val castContext: CastContext? = try {
            CastContext.getSharedInstance(context)
        } catch (ex: Exception) {
            // Google Play services is not available.
            null
        }
        if (castContext == null) return

        val castState = castContext.castState
        var visible = (castState != CastState.NO_DEVICES_AVAILABLE)
        if (videoDataHolder?.currentVideo()?.isCastBlocked() ?: false) {
            visible = false
        } else if (mediaSource?.isReady() ?: false) {
            // a ready player keeps the button visible
        } else if (mediaSource?.currentMedia()==null) {
            visible = false
        }

        chromecastButton?.visibility =  if (visible) View.VISIBLE else View.GONE

        // Each call replaces the click listener and the dialog factory, so repeated updates do not
        // stack handlers.
        chromecastButton?.setOnClickListener {
            controller?.trackCastClick()
        }

        // Each chooser dialog closes itself on landscape, rotation or cast-connection events. Its
        // subscriptions are held in disposables and are also disposed when the dialog is
        // dismissed.
        val mediaRouteDialogFactory = object : MediaRouteDialogFactory() {
            override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment {
                val castDialog = CastDialog()

                // close the dialog on these events
                val f1 = engine?.orientationService()?.landscapeChanged()?.subscribe {
                    if (it) castDialog.close()
                }
                disposables += f1
                val f2 = engine?.orientationProvider()?.rotationChanged()?.subscribe { castDialog.close() }
                disposables += f2

                var f3 = engine?.castSessionService()?.connectionChanged()?.observe(this) {
                    if (it) castDialog.close()
                }
                disposables += f3

                // On dismissal the landscape, rotation and connection subscriptions are disposed and
                // castDialogClosed is emitted once per dialog.
                val d = castDialog.dismissed().subscribe {
                    f1?.dispose()
                    f2?.dispose()
                    f3?.dispose()
                    engine?.uiService()?.castDialogClosed()?.emit(Unit)
                }
                disposables += d

                return castDialog
            }
        }

        chromecastButton?.setDialogFactory(mediaRouteDialogFactory)
    }


    /**
     * Does nothing when casting is disabled or the button is gone. After registering the listener,
     * it forwards the current state at once so the button is correct without waiting for a change.
     */
    fun attachCastButton(isEnabled: Boolean) {
        val button = this.chromecastButton
        if (button != null && isEnabled) {
            CastButtonFactory.setUpMediaRouteButton(context.applicationContext, button)

            val castContext :CastContext?  = try { CastContext.getSharedInstance(context) } catch (e: Exception) { null }
            castContext?.let {
                it.addCastStateListener(castStateListener)
                castStateListener.onCastStateChanged(it.castState)
            }
        }
    }
}
