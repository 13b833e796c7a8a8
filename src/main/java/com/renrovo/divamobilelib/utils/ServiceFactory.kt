/*
 * Builds the player's services on request: it picks a constructor by the requested class and wires
 * each instance from the shared ServiceLocator, the fragment, the configuration and the player
 * mode. createService hands the request to newService and then passes the result to addDisposable,
 * which it inherits from CompositeDisposable. newService checks the requested class against each
 * known type in a fixed order and returns the first match. Anything unmatched is built by
 * reflection with no arguments. Many constructors read other services from the locator while being
 * built, so those services must be obtainable at the moment the request is made.
 */
package com.renrovo.divamobilelib.utils

import android.app.Activity

import com.renrovo.divacorelib.domain.shared.DivaConfiguration
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.services.AlertsService
import com.renrovo.divamobilelib.services.AnalyticOverlayService
import com.renrovo.divamobilelib.services.AnalyticsDispatcher
import com.renrovo.divamobilelib.services.AudioCCModule
import com.renrovo.divamobilelib.services.CCTrackSelectionService
import com.renrovo.divamobilelib.services.ChromecastService
import com.renrovo.divamobilelib.services.CustomActionsService
import com.renrovo.divamobilelib.services.DAIService
import com.renrovo.divamobilelib.services.DivaService
import com.renrovo.divamobilelib.services.ECommerceService
import com.renrovo.divamobilelib.services.EndOfPlayModule
import com.renrovo.divamobilelib.services.ErrorService
import com.renrovo.divamobilelib.services.GeneralApiService
import com.renrovo.divamobilelib.services.HighlightsModule
import com.renrovo.divamobilelib.services.MediaAnalyticsService
import com.renrovo.divamobilelib.services.MenuService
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
import com.renrovo.divamobilelib.ui.PlayerMode

/**
 * The four constructor values are captured once and reused by the explicit branches of newService.
 * The reflective fallback ignores them.
 */
class ServiceFactory(private val fragment: DivaFragment, private val divaModulesProvider: ServiceLocator, private val configuration: DivaConfiguration, private val playerSize: PlayerMode) : CompositeDisposable() {
    /**
     * The DivaService bound limits tracking to DivaService subtypes. Each instance returned here
     * has already been passed to addDisposable, so callers should not register it again.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : DivaService> createService(modelClass: Class<T>): T =
             newService(modelClass).also { addDisposable(it) }

    /**
     * Unlike createService, this has no type bound and does not call addDisposable, so it can
     * build types such as TemplateTags. A match means the listed class is modelClass itself or a
     * subtype of it. For example, requesting Any::class.java matches VideoMetadataService at the
     * first check, because every class is assignable to Object. Requesting an interface or
     * supertype therefore yields whichever implementing type comes first in this chain.
     */
    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    fun<T> newService(modelClass: Class<T>): T {
        // This is the first check in the chain, so any request for a type that
        // VideoMetadataService satisfies stops here.
        if (modelClass.isAssignableFrom(VideoMetadataService::class.java)) {
            return VideoMetadataService(
                    divaModulesProvider.stringResolverService
            ) as T
        }

        // Receives the whole locator rather than individual services, so its dependencies are
        // resolved inside its own code.
        if (modelClass.isAssignableFrom(MediaPlayerService::class.java)) {
            return MediaPlayerService(
                    divaModulesProvider
            ) as T
        }

        // Reads mediaPlayerService from the locator during construction, so the locator has to be
        // able to supply that service when this is requested.
        if (modelClass.isAssignableFrom(MediaPlayerTrimGovernor::class.java)) {
            return MediaPlayerTrimGovernor(
                divaModulesProvider.mediaPlayerService
            ) as T
        }

        if (modelClass.isAssignableFrom(AnalyticsDispatcher::class.java)) {
            return AnalyticsDispatcher(
                    divaModulesProvider
            ) as T
        }

        // Depends on two other locator services, analyticsDispatcher and mediaPlayerService, which
        // are read at this point.
        if (modelClass.isAssignableFrom(MediaPlayerAnalytics::class.java)) {
            return MediaPlayerAnalytics(
                divaModulesProvider.analyticsDispatcher,
                divaModulesProvider.mediaPlayerService) as T
        }

        // Takes the configuration's context and the fragment directly, not through the locator.
        if (modelClass.isAssignableFrom(ActivityService::class.java)) {
            return ActivityService(
                    configuration.context,
                    fragment
            ) as T
        }

        if (modelClass.isAssignableFrom(PreferencesService::class.java)) {
            return PreferencesService(
                    configuration.context
            ) as T
        }

        // Built only from the configuration's dictionary.
        if (modelClass.isAssignableFrom(ErrorService::class.java)) {
            return ErrorService(
                    configuration.dictionary
            ) as T
        }

        // The only service here given playerSize, which is passed along with the locator.
        if (modelClass.isAssignableFrom(UIService::class.java)) {
            return UIService(divaModulesProvider, playerSize) as T
        }

        if (modelClass.isAssignableFrom(PushService::class.java)) {
            return PushService(divaModulesProvider) as T
        }

        // The session id is read from the fragment's player API once, when the service is built,
        // and passed in as a constructor argument.
        if (modelClass.isAssignableFrom(MediaAnalyticsService::class.java)) {
            return MediaAnalyticsService(
                    divaModulesProvider,
                    divaModulesProvider.fragment.api.playerApi.sessionId) as T
        }

        // Four dependencies are pulled from the locator here, and each must be obtainable when
        // this branch runs.
        if (modelClass.isAssignableFrom(AnalyticOverlayService::class.java)) {
            return AnalyticOverlayService(
                    divaModulesProvider.analyticsDispatcher,
                    divaModulesProvider.uiService,
                    divaModulesProvider.activityService,
                    divaModulesProvider.playerModel
            ) as T
        }

        if (modelClass.isAssignableFrom(MultistreamService::class.java)) {
            return MultistreamService(
                    divaModulesProvider.stringResolverService
            ) as T
        }

        if (modelClass.isAssignableFrom(MenuService::class.java)) {
            return MenuService(divaModulesProvider) as T
        }

        // Reads menuService, uiService and stringResolverService from the locator at construction.
        if (modelClass.isAssignableFrom(CustomOverlayService::class.java)) {
            return CustomOverlayService(
                divaModulesProvider.uiService,
                divaModulesProvider.stringResolverService,
                divaModulesProvider.menuService
            ) as T
        }

        if (modelClass.isAssignableFrom(SocialSharingService::class.java)) {
            return SocialSharingService(
                divaModulesProvider.stringResolverService,
                configuration.dictionary) as T
        }

        // Combines the context and two locator services with the ad tag parameters from the
        // configuration.
        if (modelClass.isAssignableFrom(DAIService::class.java)) {
            return DAIService(
                configuration.context,
                divaModulesProvider.stringResolverService,
                divaModulesProvider.analyticsDispatcher,
                configuration.daiImaAdTagParameters) as T
        }

        if (modelClass.isAssignableFrom(HighlightsModule::class.java)) {
            return HighlightsModule(
                divaModulesProvider,
                configuration.setting.highlights
            ) as T
        }

        // Receives the application context rather than the configured context itself.
        if (modelClass.isAssignableFrom(ECommerceService::class.java)) {
            return ECommerceService(
                configuration.context.applicationContext
            ) as T
        }

        // The configured context is cast to Activity. If it is not an Activity, the cast throws
        // ClassCastException and no service is returned.
        if (modelClass.isAssignableFrom(NativePipService::class.java)) {
            return NativePipService(
                configuration.context as Activity,
                    divaModulesProvider.playerModel
            ) as T
        }
        if (modelClass.isAssignableFrom(EndOfPlayModule::class.java)) {
            return EndOfPlayModule(divaModulesProvider) as T
        }
        // Built from the context alone. It comes from the core library rather than this module's
        // services package.
        if (modelClass.isAssignableFrom(TemplateTags::class.java)) {
            return TemplateTags(configuration.context) as T
        }

        if (modelClass.isAssignableFrom(AlertsService::class.java)) {
            return AlertsService(
                    divaModulesProvider.stringResolverService
            ) as T
        }

        // This and CCTrackSelectionService below receive the same pair of inputs: the preferences
        // service and the whole configuration.
        if (modelClass.isAssignableFrom(MultitrackAudioService::class.java)) {
            return MultitrackAudioService(
                    divaModulesProvider.preferencesService,
                    configuration
            ) as T
        }

        if (modelClass.isAssignableFrom(CCTrackSelectionService::class.java)) {
            return CCTrackSelectionService(
                    divaModulesProvider.preferencesService,
                    configuration
            ) as T
        }

        if (modelClass.isAssignableFrom(PitchService::class.java)) {
            return PitchService(
                    divaModulesProvider.stringResolverService
            ) as T
        }

        // Gets the context directly and the locator as a whole.
        if (modelClass.isAssignableFrom(ChromecastService::class.java)) {
            return ChromecastService(
                    configuration.context,
                    divaModulesProvider
            ) as T
        }

        if (modelClass.isAssignableFrom(CustomActionsService::class.java)) {
            return CustomActionsService(
                    divaModulesProvider.stringResolverService,
                    divaModulesProvider.videoMetadataService
            ) as T
        }

        // Wraps the fragment's api object together with three locator services: the media player,
        // the advertisement module and DAI.
        if (modelClass.isAssignableFrom(PlayerApiService::class.java)) {
            return PlayerApiService(
                    fragment.api,
                    divaModulesProvider.mediaPlayerService,
                    divaModulesProvider.mobileAdvertisementModule,
                    divaModulesProvider.daiService
            ) as T
        }

        // Uses only the general part of the fragment's api, plus the UI service.
        if (modelClass.isAssignableFrom(GeneralApiService::class.java)) {
            return GeneralApiService(
                    fragment.api.generalApi,
                    divaModulesProvider.uiService
            ) as T
        }

        if (modelClass.isAssignableFrom(AudioCCModule::class.java)) {
            return AudioCCModule(
                configuration.context,
                divaModulesProvider
            ) as T
        }

        // This is the last explicit type. The fallback below uses Class.newInstance, which throws
        // InstantiationException for interfaces or abstract classes and IllegalAccessException
        // when the no-argument constructor is not accessible.
        if (modelClass.isAssignableFrom(SkipIntervalModule::class.java)) {
            return SkipIntervalModule(divaModulesProvider) as T
        }

        // Unknown types fall back to their no-argument constructor
        return modelClass.newInstance()
    }
}
