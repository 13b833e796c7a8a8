/*
 * Holds the player's services for one DivaFragment and builds each one on first read, mostly
 * through a ServiceFactory that is handed this locator itself. The constructor's fragment,
 * configuration and player size go to that factory, and the display mode only seeds playerModel.
 * Construction creates playerModel, playerOptions and playerApiService, which also builds the
 * factory at once; initialize() then forces the core services in a fixed order. The many alias
 * getters return those same instances under other names, for Kotlin callers and, through @JvmName,
 * Java ones. dispose() tears down the services that need it, then the factory, then the composite
 * itself.
 */
package com.renrovo.divamobilelib.utils

import com.renrovo.divacorelib.domain.player.PlayerDisplayMode
import com.renrovo.divacorelib.domain.player.PlayerModeState
import com.renrovo.divacorelib.domain.shared.DivaConfiguration
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.services.AlertsService
import com.renrovo.divamobilelib.services.AnalyticOverlayService
import com.renrovo.divamobilelib.services.AnalyticsDispatcher
import com.renrovo.divamobilelib.services.AudioCCModule
import com.renrovo.divamobilelib.services.CCTrackSelectionService
import com.renrovo.divamobilelib.services.ChaptersService
import com.renrovo.divamobilelib.services.ChromecastService
import com.renrovo.divamobilelib.services.CustomActionsService
import com.renrovo.divamobilelib.services.DAIService
import com.renrovo.divamobilelib.services.ECommerceService
import com.renrovo.divamobilelib.services.EndOfPlayModule
import com.renrovo.divamobilelib.services.ErrorService
import com.renrovo.divamobilelib.services.GeneralApiService
import com.renrovo.divamobilelib.services.HighlightsModule
import com.renrovo.divamobilelib.services.MediaAnalyticsService
import com.renrovo.divamobilelib.services.MenuService
import com.renrovo.divamobilelib.services.MobileAdvertisementModule
import com.renrovo.divamobilelib.services.ModalVideoService
import com.renrovo.divamobilelib.services.MultitrackAudioService
import com.renrovo.divamobilelib.services.NativePipService
import com.renrovo.divamobilelib.services.PitchService
import com.renrovo.divamobilelib.services.PlayerApiService
import com.renrovo.divamobilelib.services.PreferencesService
import com.renrovo.divamobilelib.services.PushEngine.PushService
import com.renrovo.divamobilelib.services.SkipIntervalModule
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.services.VideoMetadataService
import com.renrovo.divamobilelib.services.providers.CustomOverlayService
import com.renrovo.divamobilelib.services.providers.MediaPlayerAnalytics
import com.renrovo.divamobilelib.services.providers.MediaPlayerService
import com.renrovo.divamobilelib.services.providers.MediaPlayerTrimGovernor
import com.renrovo.divamobilelib.services.providers.MultistreamService
import com.renrovo.divamobilelib.services.providers.SocialSharingService
import com.renrovo.divamobilelib.ui.DivaFragment
import com.renrovo.divamobilelib.ui.PlayerMode as PlayerSize
import androidx.lifecycle.lifecycleScope

/**
 * playerSizes and playerMode are not kept as properties: the first reaches only the factory and
 * the second only playerModel, so later changes of mode go through playerModel.
 */
class ServiceLocator(val fragment: DivaFragment, val configuration: DivaConfiguration, playerSizes: PlayerSize, playerMode: PlayerDisplayMode) : CompositeDisposable() {

    // Creates the services exposed below; disposed together with this locator.
    private val serviceProvider by lazy { ServiceFactory(fragment, this, configuration, playerSize = playerSizes) }

    /**
     * The single mode holder for this locator; playerPresentation returns this same object, so
     * both names always see the same state.
     */
    val playerModel: PlayerModeState = PlayerModeState().apply { setPlayerMode(playerMode) }

    /** The fragment's layout options (window flags, compact layout). */
    val playerOptions: PlayerOptions = PlayerOptions()

    /**
     * Built directly with the locator rather than through the factory; mobileAdvertisementModule
     * is handed this same instance, so reading that module creates the dispatcher first.
     */
    val analyticsDispatcher by lazy {
        AnalyticsDispatcher(this)
    }

    /**
     * Kotlin's default lazy is synchronized, so each service here is created once on its first
     * read, whatever thread reads it, and every later read returns that instance.
     */
    val activityService: ActivityService by lazy { serviceProvider.createService(ActivityService::class.java) }
    /**
     * Made with newService instead of createService, and its type is whatever newService returns
     * for TemplateTags; dispose() calls clear() on it.
     */
    val stringResolverService by lazy {
        serviceProvider.newService(TemplateTags::class.java)
    }
    val errorService: ErrorService by lazy { serviceProvider.createService(ErrorService::class.java) }
    val videoMetadataService: VideoMetadataService by lazy { serviceProvider.createService(VideoMetadataService::class.java) }

    val mediaPlayerService: MediaPlayerService by lazy { serviceProvider.createService(MediaPlayerService::class.java) }
    val mediaPlayerTrimGovernor: MediaPlayerTrimGovernor by lazy { serviceProvider.createService(MediaPlayerTrimGovernor::class.java) }
    val mediaPlayerAnalytics: MediaPlayerAnalytics by lazy { serviceProvider.createService(MediaPlayerAnalytics::class.java) }
    /**
     * Reading this first builds activityService, for its applicationContext, and
     * analyticsDispatcher. It takes the fragment's lifecycleScope, so coroutines launched in that
     * scope are cancelled when the fragment's lifecycle is destroyed.
     */
    val mobileAdvertisementModule: MobileAdvertisementModule by lazy { MobileAdvertisementModule(activityService.applicationContext, fragment.lifecycleScope, analyticsDispatcher) }

    val customOverlayService: CustomOverlayService by lazy { serviceProvider.createService(CustomOverlayService::class.java) }
    val multistreamService: MultistreamService by lazy { serviceProvider.createService(MultistreamService::class.java) }
    val pushService: PushService by lazy { serviceProvider.createService(PushService::class.java) }
    val menuService: MenuService by lazy { serviceProvider.createService(MenuService::class.java) }
    val socialSharingService: SocialSharingService by lazy { serviceProvider.createService(SocialSharingService::class.java) }

    val mediaAnalyticsService: MediaAnalyticsService by lazy { serviceProvider.createService(MediaAnalyticsService::class.java) }
    val analyticOverlayService: AnalyticOverlayService by lazy { serviceProvider.createService(AnalyticOverlayService::class.java) }
    val chromecastService: ChromecastService by lazy { serviceProvider.createService(ChromecastService::class.java) }
    val customActionsService: CustomActionsService by lazy { serviceProvider.createService(CustomActionsService::class.java) }
    val chaptersService: ChaptersService by lazy { serviceProvider.createService(ChaptersService::class.java) }
    val alertsService: AlertsService by lazy { serviceProvider.createService(AlertsService::class.java) }
    /**
     * Internal, like pitchService, so only this module can reach the DAI service, directly or
     * through its aliases.
     */
    internal val daiService: DAIService by lazy { serviceProvider.createService(DAIService::class.java) }
    val highlightsModule: HighlightsModule by lazy { serviceProvider.createService(HighlightsModule::class.java) }
    val endOfPlayModule: EndOfPlayModule by lazy { serviceProvider.createService(EndOfPlayModule::class.java) }
    val eCommerceService: ECommerceService by lazy { serviceProvider.createService(ECommerceService::class.java) }
    val modalVideoService: ModalVideoService by lazy { serviceProvider.createService(ModalVideoService::class.java) }
    val audioCCModule: AudioCCModule by lazy { serviceProvider.createService(AudioCCModule::class.java) }
    val uiService: UIService by lazy { serviceProvider.createService(UIService::class.java) }
    val nativePipService: NativePipService by lazy { serviceProvider.createService(NativePipService::class.java) }
    val preferencesService: PreferencesService by lazy { serviceProvider.createService(PreferencesService::class.java) }
    val multitrackAudioService: MultitrackAudioService by lazy { serviceProvider.createService(MultitrackAudioService::class.java) }
    val ccTrackSelectionService: CCTrackSelectionService by lazy { serviceProvider.createService(CCTrackSelectionService::class.java) }
    internal val pitchService: PitchService by lazy { serviceProvider.createService(PitchService::class.java) }

    // The same services under the names the engine and the views read them by.
    val divaFragment: DivaFragment get() = fragment
    /**
     * Each alias here is a computed getter, so it builds nothing of its own: the first read of an
     * alias creates the lazy service behind it, and every alias hands out the same instance.
     */
    val lifecycleOwner: androidx.lifecycle.LifecycleOwner get() = fragment
    val playerPresentation: PlayerModeState get() = playerModel
    // The current video's downloads (the timeline's images), cancelled when the engine resets for another video.
    val videoResources: BitmapCache get() = uiService.timelineBitmapDownloader
    // The engine and services in the Java getter form the player wrapper (another generation of the view) calls, under
    // the names of this generation: its ad service is the SSAI service, its ad phase the advertisement module, its
    // overlay the end-of-play overlay, its contextual service the overlay analytics, its audio/CC service AudioCCModule.
    @JvmName("engineOf") fun getEngine() = fragment.divaEngine
    @JvmName("pipServiceOf") fun getPipService() = nativePipService
    @JvmName("chromecastServiceOf") fun getChromecastService() = chromecastService
    @JvmName("modalVideoServiceOf") fun getModalVideoService() = modalVideoService
    @JvmName("atCCServiceOf") fun getAtCCService() = audioCCModule
    @JvmName("advServiceOf") internal fun getAdvService() = daiService
    @JvmName("adPhaseServiceOf") fun getAdPhaseService() = mobileAdvertisementModule
    @JvmName("overlayServiceOf") fun getOverlayService() = endOfPlayModule
    @JvmName("contextualServiceOf") fun getContextualService() = analyticOverlayService
    val videoTrackingService: MediaPlayerAnalytics get() = mediaPlayerAnalytics
    val pushEngineService: PushService get() = pushService
    val highlightsService: HighlightsModule get() = highlightsModule
    internal val ssaiService: DAIService get() = daiService
    /**
     * Returns the instance already built in the constructor, so, unlike the other aliases, reading
     * it never creates anything.
     */
    internal val playerCommandService: PlayerApiService get() = playerApiService
    internal val panelService: PitchService get() = pitchService
    val seekService: MediaPlayerService get() = mediaPlayerService
    val eCommerceItemsService: PushService get() = pushService
    val pbpService: AlertsService get() = alertsService
    val advertisementModule: MobileAdvertisementModule get() = mobileAdvertisementModule
    // The same services under the names the native picture-in-picture wiring (engine.extesions) reads them by.
    val playerState: NativePipService get() = nativePipService
    val videoMetadataProvider: VideoMetadataService get() = videoMetadataService
    val advertisement: MobileAdvertisementModule get() = mobileAdvertisementModule
    val chromecast: ChromecastService get() = chromecastService
    val squeezeBackProvider: EndOfPlayModule get() = endOfPlayModule
    val alerts: AlertsService get() = alertsService
    val player: MediaPlayerService get() = mediaPlayerService
    internal val ads: DAIService get() = daiService
    val errors: ErrorService get() = errorService
    /**
     * The fragment itself rather than a service.
     */
    val pictureInPictureEvents: DivaFragment get() = fragment

    val generalApiService: GeneralApiService by lazy { serviceProvider.createService(GeneralApiService::class.java) }
    val skipIntervalModule: SkipIntervalModule by lazy { serviceProvider.createService(SkipIntervalModule::class.java) }

    /**
     * Not lazy, so it is made while the locator is still being constructed. Reading
     * serviceProvider here builds the ServiceFactory at that moment, with a reference to this
     * half-built locator. The declarations above are already set up, because Kotlin initializes
     * properties in declaration order.
     */
    internal val playerApiService: PlayerApiService = serviceProvider.newService(PlayerApiService::class.java)

    // The engine's start: the player's core services are built, in the order they depend on each other, before the
    // engine subscribes to their events.
    fun initialize() {
        // A bare read of a lazy property creates it, so these four lines build the services in
        // this order. Any service that one of them reads while it is being built is created at
        // that point, ahead of its turn here.
        activityService
        uiService
        videoMetadataService
        mediaPlayerService
    }

    override fun dispose() {
        // Reading a lazy property here creates it if nothing has read it before, so menuService
        // and stringResolverService are always built before they are torn down.
        menuService.dispose()
        stringResolverService.clear()
        playerApiService.dispose()
        // Disposed after the services above, which the factory made, and before the composite's
        // own dispose() runs.
        serviceProvider.dispose()
        super.dispose()
    }
}
