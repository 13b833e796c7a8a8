/*
 * Drives the video details page by loading one video API-only, building a related-videos list, and
 * combining both with the favourites state. Each combined emission publishes the video, the "other
 * videos" carousel and the sponsor showcase into LiveData. load runs from init, and uiState
 * reflects its progress. The click handlers act on whatever videoLiveData currently holds:
 * playback is gated by access level, and the favourite and share buttons reuse the StateListener
 * callbacks that the carousel items also call. Favourite toggles and the purchase check keep their
 * subscriptions until onCleared disposes them.
 */
package app.videodetails.ui

import androidx.lifecycle.MutableLiveData
import account2.SessionInfo
import app.billing.ContentMonitor
import app.category.CategoryEntity as CarouselHeader
import app.category.CategorySlugEntity as ContentFilter
import app.category.NewsItem
import app.category.VideoProvider
import app.section.CarouselType
import data.source.FetchStrategy
import app.network.withPolicy
import app.repository.ArticleRepository
import app.viewmodel3.MatchScreenDependencies
import app.feed.mapper.StateListener
import app.home.base.BaseViewModel
import app.home.base.ContentScreenState
import app.liveevent.SingleLiveEvent
import app.locale.LocaleManager
import app.errors3.MediaInfo
import app.news.ui.VideoNewsUi
import app.news.ui.RightsAccess
import io.reactivex.android.schedulers.AndroidSchedulers
import app.config2.ConfigRepository as AppConfig
import app.config2.VideoHighlightsMode
import app.livedata.observeWithState
import app.share.ShareViewModel
import model.SponsorUI as ShowcaseData
import translation.model.Vocabulary
import app.ui.carousel.CarouselItem
import video.categories.VideoCategoryItemsUi as VideoDetailsCarouselItem
import video.mapping.VideoItemMapper
import app.feed.ui.durationText
import video.mapping.toAccessLevel
import app.videos.VideosComponent
import com.google.android.gms.internal.pal.AppHelpers
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import org.koin.core.context.GlobalContext

class VideoDetailsViewModel(
    private val videoId: String?,
    private val videoType: VideoProvider,
    private val navigator: VideosComponent,
    private val favoriteHandler: ShareViewModel,
    val source: String?,
) : BaseViewModel<Unit>(), StateListener {

    private var disposable: Disposable? = null

    /**
     * Exposes the base class's contentState, which load feeds through observeWithState.
     */
    val uiState: ContentScreenState<Unit> = contentState

    /**
     * Holds the favourite toggle requests made in onChanged until the model is cleared.
     */
    private val compositeDisposable = CompositeDisposable()

    /** The purchase check of a subscription video (the purchase backend's calls are RxJava 3). */
    private var accessCheck: io.reactivex.rxjava3.disposables.Disposable? = null

    /**
     * Koin's inject is lazy, so each repository is resolved from the global context on first use,
     * which happens during load at construction.
     */
    private val mediaRepository: ArticleRepository by GlobalContext.get().inject()

    private val userRepository: MappingContext by GlobalContext.get().inject()

    private val videoMapper: VideoItemMapper by GlobalContext.get().inject()

    private val stringProvider: Vocabulary by GlobalContext.get().inject()

    private val favoritesRepository: MatchScreenDependencies by GlobalContext.get().inject()

    /**
     * Public because the favourite handlers read isMuted through the model.
     */
    val accessRightsProvider: SessionInfo by GlobalContext.get().inject()

    private val videoLinksProvider: ContentMonitor by GlobalContext.get().inject()

    private val sessionProvider: AppConfig by GlobalContext.get().inject()

    val showcaseLiveData = MutableLiveData<ShowcaseData>()
    val navigationEvents = SingleLiveEvent<VideoNewsUi>()
    val favoriteSuccessEvents = SingleLiveEvent<Unit>()
    val favoriteErrorEvents = SingleLiveEvent<Unit>()
    val highlightsModeEvents = SingleLiveEvent<List<VideoHighlightsMode>>()
    /** The access gate let the shown video play (the player page's thumbnail). */
    val playbackEvents = SingleLiveEvent<Unit>()


    val videoLiveData = MutableLiveData<VideoNewsUi>()
    val carouselLiveData = MutableLiveData<CarouselItem<VideoNewsUi>>()
    /**
     * The same event object as the share model's shareEvents, so share results surface here.
     */
    val favoriteStateEvents: SingleLiveEvent<MediaInfo> = favoriteHandler.shareEvents

    /**
     * Loading starts at construction, so every injected dependency must already be registered.
     */
    init {
        load(true)
    }

    override fun load(showViewOnlyOnce: Boolean): Disposable {
        // A null videoId is requested as an empty id.
        val videoSource = mediaRepository.getVideo(videoId.orEmpty(), videoType, source).withPolicy(
            FetchStrategy.ONLY_API
        )
            .map { it.data }
            .switchMap { video ->
                val videoObservable = Observable.just(video)
                // With no tags, the related list is the first page of 10 latest videos minus the
                // current one.
                val relatedVideos = if (video.tags.isEmpty()) {
                    mediaRepository.getVideos(0, 10).withPolicy(
                        FetchStrategy.ONLY_API
                    )
                        .map(PairListSelector)
                        .map { videos ->
                            videos.filter { it.id != video.id }
                        }
                } else {
                    // One request per tag is merged, and toList emits only after every tag request
                    // completes.
                    Observable.merge(
                        video.tags.map { tag ->
                            mediaRepository.getVideos(0, 10, ContentFilter(null, tag.slug)).withPolicy(
                                FetchStrategy.ONLY_API
                            )
                                .map { it.data }
                        }
                    )
                        .toList()
                        .map(ListFlattener)
                        .toObservable()
                        .switchMap { tagsList ->
                            val videos = tagsList.distinctBy { it.id }

                            // Example: if tags A and B return 6 and 5 videos with 3 shared,
                            // distinctBy leaves 8. That is below 10, so the 10 latest videos are
                            // put in front, followed by those 8.
                            if (videos.size < 10) {
                                // Not enough related videos: add the latest ones
                                mediaRepository.getVideos(0, 10).withPolicy(
                                    FetchStrategy.ONLY_API
                                )
                                    .map(PairVideoSelector)
                                    .map { it + videos }
                            } else {
                                Observable.just(videos)
                            }
                        }
                        .map { videos ->
                            videos.filter { it.id != video.id }
                        }
                }
                // Emits a triple once all three sources have emitted, and again whenever any of
                // them emits, so a favourites change re-runs the mapping below. The outer
                // switchMap drops this inner stream if the video source emits again.
                Observables.combineLatest(
                    videoObservable,
                    relatedVideos,
                    favoritesRepository.getUiState().toObservable()
                )
            }

        return applySchedulers(videoSource).map { (video, related, favorites) ->
                val relatedVideos = related.map { relatedVideo ->
                    if (favorites.map { it.id }.contains(relatedVideo.id)) {
                        // A related video is marked favourite when its id is in the favourites
                        // state.
                        relatedVideo.copy(isFavorite = true)
                    } else {
                        relatedVideo
                    }
                }

                val mapper = userRepository
                val userAccessRights = accessRightsProvider.getUserAccessRights()
                val currentVideo = video.copy(isFavorite = favorites.map { it.id }.contains(video.id))
                // Falls back to an empty date string when the formatter holder yields null.
                val formattedDate = mapper.dateMapper.longDayMonthFormat.get()?.format(currentVideo.contentDate) ?: ""
                // An empty URL is used when the video has no image.
                val imageUrl = currentVideo.image?.formatUrl("t_editorial_squared_8") ?: ""
                val accessLevel = currentVideo.accessRights.toAccessLevel(userAccessRights)
                val vocabulary = mapper.vocabulary
                // Both accessibility labels are the translated prefix immediately followed by the
                // title, with no separator added.
                val favoriteLabel =
                    "${vocabulary.getTranslation("jcom_club_accessibilityAddToFavorite").text}${currentVideo.title}"
                val shareLabel =
                    "${vocabulary.getTranslation("jcom_club_accessibilityShare").text}${currentVideo.title}"
                videoLiveData.setValue(
                    VideoNewsUi(
                        currentVideo.id,
                        currentVideo.title,
                        imageUrl,
                        formattedDate,
                        currentVideo,
                        currentVideo.isFavorite,
                        currentVideo.categoryName,
                        false,
                        favoriteLabel,
                        shareLabel,
                        currentVideo.settingsUrl,
                        currentVideo.durationText(),
                        false,
                        accessLevel
                    )
                )

                // The carousel header uses the translated "other videos" title and no second
                // value.
                val otherVideosTitle = stringProvider.getTranslation("jcom_videoOtherVideos").text
                val header = CarouselHeader(otherVideosTitle, null)
                carouselLiveData.setValue(
                    VideoDetailsCarouselItem(
                        CarouselType.REGULAR_CAROUSEL,
                        header,
                        ArrayList(relatedVideos.map {
                            // User rights are read again for each related video.
                            videoMapper.toVideoItem(accessRightsProvider.getUserAccessRights(), it, false, false)
                        })
                    )
                )

                // ShowcaseData is posted even when the video has no sponsor, with every field
                // null.
                val showcase = video.sponsor
                showcaseLiveData.setValue(
                    ShowcaseData(
                        showcase?.backgroundColor,
                        showcase?.imageEntity?.formatUrl("t_showcase_landscape_mobile/f_png"),
                        showcase?.poweredByDark,
                        showcase?.link,
                        showcase?.name
                    )
                )
                // Maps every emission to Unit so the stream matches the ContentScreenState<Unit>
                // it updates.
                Unit
            }.observeWithState(uiState, showViewOnlyOnce)
    }

    /**
     * Offers the highlight modes only when the video has a non-empty eventId and the config parses
     * at least one highlight selection. Otherwise it navigates to the video; for example, an
     * eventId of "" goes straight to navigationEvents.
     */
    fun selectDestination(video: VideoNewsUi) {
        val highlightsId = video.entity.eventId
        if (!highlightsId.isNullOrEmpty() &&
            sessionProvider.getConfig().divaSettings.parseHighlightSelections().isNotEmpty()
        ) {
            highlightsModeEvents.setValue(sessionProvider.getConfig().divaSettings.parseHighlightSelections())
        } else {
            navigationEvents.setValue(video)
        }
    }

    /**
     * The player page's thumbnail: the access gate. A video the user may watch plays; a registered one asks a
     * guest to log in, a subscription one asks the purchase check (the server, then the store's subscriptions),
     * and a locked video opens the gate (login or subscribe) instead of the player.
     */
    fun onPlayClick() {
        // Does nothing until load has posted a video.
        val video = videoLiveData.value ?: return
        when (video.badgeIcon) {
            RightsAccess.NONE -> playbackEvents.setValue(Unit)
            RightsAccess.REGISTERED -> navigator.openPaywallAccess(video.entity.slug, false)
            // A signed-in user is offered the subscription, a guest the login
            RightsAccess.PREMIUM -> {
                // Cancels any earlier check, so only the latest tap's result can post an event or
                // open the paywall.
                accessCheck?.dispose()
                // The check runs on the RxJava 3 io scheduler, and its result is delivered on the
                // Android main thread so the LiveData can be set there. An error leads to the same
                // paywall as a refusal.
                accessCheck = videoLinksProvider.checkVideoAccess(video.id, video.entity.slug)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.from { AndroidSchedulers.mainThread().scheduleDirect(it) })
                    .subscribe(
                        { allowed ->
                            if (allowed) playbackEvents.setValue(Unit)
                            else navigator.openPaywallAccess(video.entity.slug, accessRightsProvider.isLoggedIn())
                        },
                        { navigator.openPaywallAccess(video.entity.slug, accessRightsProvider.isLoggedIn()) })
            }
        }
    }

    /** The page's favourite button: flips the shown video's favourite flag. */
    fun onFavoriteClick() {
        // Only sends the toggle request; the shown isFavorite is not changed here.
        videoLiveData.value?.let { onChanged(it.entity, !it.isFavorite) }
    }

    /** The page's share button: shares the shown video. */
    fun onShareClick() {
        videoLiveData.value?.let { onStarted(it.entity) }
    }

    /**
     * A checked item calls createRequest and an unchecked one calls createSession. The returned
     * subscription is kept until onCleared.
     */
    override fun onChanged(item: NewsItem, isChecked: Boolean) {
        compositeDisposable.add(
            (if (isChecked) {
                favoritesRepository.createRequest(item)
            } else {
                favoritesRepository.createSession(item)
            }).subscribe()
        )
    }

    override fun onStarted(item: NewsItem) {
        favoriteHandler.share(item)
    }

    /**
     * Only VideoEntity items open a video; any other NewsItem is ignored.
     */
    override fun onStopped(item: NewsItem) {
        if (item is VideoEntity) {
            navigator.openVideo(item)
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Disposing stops pending favourite requests and the purchase check, so their callbacks no
        // longer post to the page.
        compositeDisposable.dispose()
        accessCheck?.dispose()

        disposable?.dispose()
    }
}
