/*
 * Builds content API request URLs by filling culture, slug, team and date placeholders into
 * configured URL templates. Most methods then pair a cache request and an API request for the same
 * URL in a DataLoader and map the response into app entities. Link methods go through
 * withUrlKeysInfo, which loads link info from the link-rules endpoint under a key made of
 * linkRules.header plus the suffix; buildStoryUri then swaps "~" in the link for the localized
 * website URL. The live-audio methods turn the loader into an RxJava Single with the ONLY_API
 * strategy, and getTeamMatches uses the dataLoader builder to pick one source per request. The
 * configProvider is invoked on each call, so configuration is read per request rather than stored.
 */
package app.distribution.photos

import android.net.Uri
import android.text.Html
import app.category.AlbumEntity
import app.category.CalendarMatchInfoEntity
import app.category.CategoryEntity
import app.category.CategorySlugEntity
import app.category.EventType
import app.category.MatchEvent
import app.category.NewsItem
import app.category.PromoEntity
import app.category.StoryUrlEntity
import app.category.VideoProvider as VideoType
import app.config2.ConfigEntity
import app.config2.ConfigProvider
import app.repository.ArticleRepository
import data.source.SourcePair as DataLoader
import data.source.FetchStrategy as LoadStrategy
import app.loader.LoaderArguments
import app.loader.dataLoader
import app.loader.map
import app.loader.toObservable
import app.locale.LocaleManager
import app.mapper.AlbumMapper
import app.mapper.CalendarMatchInfoMapper
import app.mapper.CategoriesModel
import app.mapper.MatchEventMapper
import app.mapper.PromoMapper
import app.mapper.StoryMapper
import app.mapper.VideoMapper
import app.section.CarouselType
import app.section.CategorySectionInfoEntity
import app.section.LandingInfoEntity
import app.section.LandingType
import app.section.MediaSectionInfoEntity
import app.section.MediaType
import app.section.PromoSectionInfoEntity
import app.section.SectionInfo
import app.telemetry.ResourceProvider
import app.telemetry.withAppView
import app.distribution.photos.UrlBuilder as DistributionApiUrlBuilder
import app.vocabulary2.VocabularyHolder
import com.jalleria.core.repositories.distribution.entities.ImageEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import app.model4.AlbumModel
import app.model4.ContentItem2
import app.model4.ContentItem as ContentModel
import app.model4.LinkUrl
import app.model4.StoryModel
import app.model4.VideoModel
import repository.DualSourceRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stateless apart from its injected collaborators; landingMapper supplies both the vocabulary used
 * for translating labels and the Gson instance used to parse HtmlModule payloads, and suffix may
 * be null, in which case appendUrlSuffix adds nothing to the header.
 */
internal class DistributionRepositoryImpl(
    private val distributionService: DualSourceRepository,
    private val distributionApiUrlBuilder: DistributionApiUrlBuilder,
    private val storyMapper: StoryMapper,
    private val albumMapper: AlbumMapper,
    private val videoMapper: VideoMapper,
    private val promoMapper: PromoMapper,
    private val configProvider: ConfigProvider,
    private val landingMapper: VocabularyHolder,
    private val suffix: String?,
    private val calendarMatchInfoMapper: CalendarMatchInfoMapper,
    private val localeManager: LocaleManager,
    private val resourceProvider: ResourceProvider,
    private val matchEventMapper: MatchEventMapper,
    private val widgetMatchMapper: WidgetMatchMapper,
) : ArticleRepository {

    /**
     * Fetches the live event timeline of one match and keeps only events that have a soccer part
     * with a recognized event name.
     */
    override fun getMatchEvents(matchSlug: String): DataLoader<List<MatchEvent>> {
        // The liveEventsUrl template gets its {culture} and {match-slug} placeholders filled; any
        // other placeholder in the template is left as is.
        val url = distributionApiUrlBuilder.urls().liveEventsUrl
            .replace("{culture}", distributionApiUrlBuilder.cultureProvider.getCulture())
            .replace("{match-slug}", matchSlug)
        // Cache and API requests use the identical URL, so both sources describe the same resource
        // and share the mapping below; a null events list maps to an empty list.
        return DataLoader(
            distributionService.cacheService.getMatchEvents(url),
            distributionService.apiService.getMatchEvents(url),
        ).map { eventsModel ->
            // Only soccer event parts become match events; unknown event names are skipped
            eventsModel.events?.mapNotNull { matchEventModel ->
                val part = matchEventModel.parts
                    ?.firstOrNull { it.type == "soccer_event" || it.type == "soccer-events-new" }
                    ?: return@mapNotNull null
                // The explicit event name is preferred and the template name is the fallback; if
                // both are null the when below falls to else and the event is dropped.
                val eventName = part.data?.eventName ?: part.data?.template?.name
                // Matching is exact and case-sensitive, so a name such as "Yellow card" with a
                // lowercase c gives null and the event is skipped rather than failing the whole
                // list.
                val eventType = when (eventName) {
                    "Goal - Opponent" -> EventType.GOAL_OPPONENT
                    "Ended Time - First half" -> EventType.END_FIRST_HALF
                    "Goal - Juventus" -> EventType.GOAL_JUVENTUS
                    "Comment" -> EventType.COMMENT
                    "Penalty - Goal" -> EventType.PENALTY_GOAL
                    "Penalty - Saved" -> EventType.PENALTY_SAVED
                    "Ended Time - Second extratime" -> EventType.END_SECOND_EXTRA_TIME
                    "Red Card" -> EventType.RED_CARD
                    "Ended Time - First extratime" -> EventType.END_FIRST_EXTRA_TIME
                    "Start Time" -> EventType.START_TIME
                    "Ended Time - Second half" -> EventType.END_SECOND_HALF
                    "Substitution" -> EventType.SUBSTITUTION
                    "Yellow Card" -> EventType.YELLOW_CARD
                    "Goal Chance" -> EventType.GOAL_CHANCE
                    "Own Goal" -> EventType.OWN_GOAL
                    else -> null
                } ?: return@mapNotNull null
                // A missing minute becomes an empty string, so MatchEvent always receives a
                // non-null minute.
                val minute = matchEventModel.minute ?: ""
                // A plain title wins; otherwise the HTML title is stripped of markup with
                // Html.fromHtml and flags 0, and when both are absent the title is an empty
                // string.
                val title = part.data?.title
                    ?: Html.fromHtml(part.data?.htmlTitle ?: "", 0).toString()
                // Text only ever comes from the HTML field, giving an empty string when that field
                // is absent.
                val text = Html.fromHtml(part.data?.htmlText ?: "", 0).toString()
                // The icon template's {formatInstructions} placeholder is replaced with "f_auto";
                // icon stays null when there is no template or icon URL.
                val icon = part.data?.template?.iconUrl?.replace("{formatInstructions}", "f_auto")
                MatchEvent(eventType, minute, text, title, icon)
            } ?: emptyList()
        }
    }

    /**
     * Loads one page of videos from a selection, the YouTube list or the default video list,
     * depending on the category's apiInfo.
     */
    override fun getVideos(
        page: Int,
        pageSize: Int?,
        category: CategorySlugEntity?,
    ): DataLoader<List<VideoEntity>> {
        // True only when a category is given and its apiInfo is exactly "Selection"; a null
        // category counts as not a selection.
        val isSelection = category?.apiInfo == "Selection"

        val url = when {
            // isSelection being true implies category is non-null, so the !! here rests on the
            // check above.
            isSelection -> distributionApiUrlBuilder.getSelectionUrl(category!!.slug)
            // Only apiInfo "youtubevideos" selects the YouTube list; a null category or any other
            // apiInfo falls through to the default video URL.
            category?.apiInfo == "youtubevideos" -> distributionApiUrlBuilder.urls().youtubeVideosUrl
                .replace("{culture}", distributionApiUrlBuilder.cultureProvider.getCulture())
            else -> distributionApiUrlBuilder.urls().divaVideosUrl
                .replace("{culture}", distributionApiUrlBuilder.cultureProvider.getCulture())
        }
        // Selection URLs already name their content, so they get only paging parameters; the other
        // lists add the category slug as tag parameters to the same paging parameters.
        val queryParams = if (isSelection) {
            page.getPaginationQueryParams(pageSize)
        } else {
            page.getPaginationQueryParams(pageSize) + category?.slug.getTagSlugQueryParams()
        }

        // Cache and API receive the same URL and query parameters, keeping both sources keyed on
        // the same request.
        return DataLoader(
            distributionService.cacheService.getVideos(
                url = url,
                queryParams = queryParams,
            ),
            distributionService.apiService.getVideos(
                url = url,
                queryParams = queryParams,
            ),
        ).map { videoModels ->
            (videoModels.items ?: emptyList()).map { videoMapper.map(it) }
        }
    }

    /**
     * Loads one page of news items from a selection or from the stories list, with the same URL
     * and parameter rules as getVideos but without a YouTube branch.
     */
    override fun getStories(
        page: Int,
        pageSize: Int?,
        category: CategorySlugEntity?,
    ): DataLoader<List<NewsItem>> {
        val isSelection = category?.apiInfo == "Selection"

        val url = when {
            isSelection -> distributionApiUrlBuilder.getSelectionUrl(category!!.slug)
            else -> distributionApiUrlBuilder.urls().storiesUrl
                .replace("{culture}", distributionApiUrlBuilder.cultureProvider.getCulture())
        }
        val queryParams = if (isSelection) {
            page.getPaginationQueryParams(pageSize)
        } else {
            page.getPaginationQueryParams(pageSize) + category?.slug.getTagSlugQueryParams()
        }

        return DataLoader(
            distributionService.cacheService.getStories(
                url = url,
                queryParams = queryParams,
            ),
            distributionService.apiService.getStories(
                url = url,
                queryParams = queryParams,
            ),
        ).map { stories ->
            (stories.items ?: emptyList()).map {
                // Items are mapped by runtime type: albums and videos use their own mappers, and
                // any other item is cast to StoryModel, which throws ClassCastException for an
                // item of another type.
                when (it) {
                    is AlbumModel -> albumMapper.mapAlbum(it)
                    is VideoModel -> videoMapper.map(it)
                    else -> storyMapper.map(it as StoryModel)
                }
            }
        }
    }

    /**
     * Loads a single story by slug; a given lang replaces the current culture in the URL.
     */
    override fun getStory(
        slug: String,
        lang: String?,
    ): DataLoader<NewsItem> {
        val culture = lang ?: distributionApiUrlBuilder.cultureProvider.getCulture()
        // The slug is appended as a path segment after the culture has been filled in.
        val url = distributionApiUrlBuilder.urls().storiesUrl
            .replace("{culture}", culture)
            .appendPathSegment(slug)
        return DataLoader(
            distributionService.cacheService.getStory(url),
            distributionService.apiService.getStory(url),
        ).map { story ->
            storyMapper.map(story)
        }
    }

    /**
     * Builds the home landing layout: each recognized section of the first landing page becomes a
     * LandingInfoEntity with its typed section items.
     */
    override fun getSections(): DataLoader<List<LandingInfoEntity>> {
        // configProvider is invoked to read the current configuration, so the home URL follows
        // whatever configuration is active at call time.
        val homeUrl = configProvider().homeUrl

        return DataLoader(
            distributionService.cacheService.getLanding(homeUrl),
            distributionService.apiService.getLanding(homeUrl),
        ) .map { landing ->
            val vocabulary = landingMapper.vocabulary
            // Sections are taken from the first landing page only
            landing.items?.firstOrNull()?.items?.mapIndexedNotNull { _, section ->
                val type = when (section.template?.name) {
                    "AppJtvSection" -> LandingType.VIDEOS
                    "AppPromoSection" -> LandingType.PROMO
                    "AppNewsSection" -> LandingType.NEWS
                    "AppCalendarSection" -> LandingType.CALENDAR
                    else -> null
                } ?: return@mapIndexedNotNull null

                // Each landing type has its own rule for turning the section's modules into
                // SectionInfo entries.
                val sectionItems: List<SectionInfo> = when (type) {
                    // Video and news sections share the module rules; modules that produce null
                    // are dropped, but index still counts positions in the raw list, so isFirst is
                    // true only for the module at raw position 0 even if that module was dropped.
                    LandingType.VIDEOS, LandingType.NEWS -> section.items?.mapIndexedNotNull { index, module ->
                        if (module.template?.name == "HtmlModule") {
                            // An HtmlModule carries its category list as escaped JSON
                            val html = (module.data?.html ?: "")
                                .replace("\n", "")
                                .replace("\\\"", "\"")
                            // A payload that Gson cannot parse yields null, which drops only this
                            // module and leaves the rest of the landing intact.
                            val categoriesModel = try {
                                landingMapper.gson.fromJson(html, CategoriesModel::class.java)
                            } catch (e: Exception) {
                                null
                            }
                            categoriesModel?.let { model ->
                                CategorySectionInfoEntity(
                                    model.type ?: "",
                                    model.categories?.map { category ->
                                        CategoryEntity(
                                            vocabulary.translate(category.title ?: "").text,
                                            CategorySlugEntity(null, category.tag?.firstOrNull() ?: ""),
                                            ImageEntity(
                                                vocabulary.translate(category.title ?: "").text,
                                                "",
                                                category.image ?: "",
                                            ),
                                        )
                                    } ?: emptyList(),
                                )
                            }
                        } else {
                            // Only a non-null module data block can produce a media carousel; a
                            // module without data is dropped.
                            val data = module.data
                            val isFirst = index == 0
                            if (data != null) {
                                // The checks run in order, so layout wins over labelKey: a module
                                // with layout "hero" and labelKey "jcom_myNews" becomes HEADER,
                                // not FAVORITE.
                                val carouselType = when {
                                    data.layout == "hero" || data.layout == "videos_hero" -> CarouselType.HEADER
                                    data.layout == "carousel_large" -> CarouselType.BIG_CAROUSEL
                                    data.layout == "carousel_small" -> CarouselType.SMALL_CAROUSEL
                                    data.layout == "carousel_small1" -> CarouselType.SMALL_CAROUSEL_1
                                    data.layout == "carousel_small2" -> CarouselType.SMALL_CAROUSEL_2
                                    data.layout == "carousel_regular" -> CarouselType.REGULAR_CAROUSEL
                                    data.layout == "list_small" || data.layout == "list_small" -> CarouselType.LIST_SMALL
                                    data.layout == "carousel_regular_album" -> CarouselType.ALBUMS
                                    data.labelKey == "jcom_myNews" || data.labelKey == "jcom_myVideos" -> CarouselType.FAVORITE
                                    else -> null
                                }
                                // Modules with no recognized layout and no favorite label key
                                // produce null and are dropped.
                                if (carouselType != null) {
                                    // Selection and Album content is addressed by its selection
                                    // slug, while all other content types use the tag slug; a
                                    // missing slug becomes an empty string.
                                    val slugEntity = when (data.contentType) {
                                        "Selection", "Album" -> CategorySlugEntity(data.contentType, data.selectionSlug ?: "")
                                        else -> CategorySlugEntity(data.contentType, data.tagSlug ?: "")
                                    }
                                    // Title falls back from labelKey to slug, then layout, then an
                                    // empty string; for example, no labelKey and tagSlug "team-x"
                                    // gives the title "team-x".
                                    val title = if (!data.labelKey.isNullOrEmpty()) {
                                        data.labelKey ?: ""
                                    } else if (slugEntity.slug.isNotEmpty()) {
                                        slugEntity.slug
                                    } else if (!data.layout.isNullOrEmpty()) {
                                        data.layout ?: ""
                                    } else {
                                        ""
                                    }
                                    // showAll is true only when the payload says exactly true; the
                                    // category is marked favorite only for the FAVORITE carousel,
                                    // and its title is the translated labelKey or null.
                                    MediaSectionInfoEntity(
                                        title,
                                        isFirst,
                                        carouselType,
                                        data.rows,
                                        data.pageSize,
                                        CategoryEntity(
                                            data.labelKey?.let { vocabulary.translate(it).text },
                                            slugEntity,
                                            isFavorite = carouselType == CarouselType.FAVORITE,
                                        ),
                                        data.showAll == true,
                                        MediaType.UNKNOWN,
                                        data.title,
                                        data.subtitle,
                                        data.ctaLabel,
                                        data.ctaUrl,
                                        data.backgroundColor,
                                    )
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        }
                    } ?: emptyList()
                    // A calendar section reads only its first module and always yields exactly one
                    // header entry with one row, using the header label as both title and slug and
                    // a page size of 0 when none is given.
                    LandingType.CALENDAR -> {
                        val header = section.items?.firstOrNull()
                        val label = header?.data?.label ?: ""
                        val slugEntity = CategorySlugEntity(null, label)
                        listOf(
                            MediaSectionInfoEntity(
                                label,
                                true,
                                CarouselType.HEADER,
                                1,
                                header?.data?.pageSize ?: 0,
                                CategoryEntity(null, slugEntity),
                                false,
                                MediaType.UNKNOWN,
                                header?.data?.title,
                                header?.data?.subtitle,
                                header?.data?.ctaLabel,
                                header?.data?.ctaUrl,
                                header?.data?.backgroundColor,
                            )
                        )
                    }
                    // A promo section reads only its first module and always yields exactly one
                    // entry, whose slug falls back to an empty string while the nullable fields
                    // are passed through as they are.
                    LandingType.PROMO -> {
                        val promo = section.items?.firstOrNull()
                        listOf(
                            PromoSectionInfoEntity(
                                promo?.data?.promoSlug ?: "",
                                promo?.data?.promoTitle,
                                promo?.data?.promoImage,
                                promo?.data?.promoSlug,
                            )
                        )
                    }
                    else -> emptyList()
                }

                // Section titles are translated through the vocabulary; highlighted is false
                // unless the payload has exactly true.
                val sectionTitle = section.data?.titleKey?.let { vocabulary.translate(it).text }
                val highlighted = section.data?.highlighted == true
                LandingInfoEntity(type, sectionItems, sectionTitle, highlighted)
            } ?: emptyList()
        }
    }

    /**
     * Resolves the web link of a story and returns it both as it is and with the app-view marking
     * applied.
     */
    override fun getStoryDetail(
        storyType: String,
        storySlug: String,
        entityCode: String?,
    ): DataLoader<StoryUrlEntity> {
        // The StoryModel built here only carries type, slug and entity code to the link lookup;
        // the loaded LinkUrl is then turned into a URI.
        return withUrlKeysInfo(
            configProvider,
            StoryModel(
                type = storyType,
                slug = storySlug,
                entityCode = entityCode,
            ),
        ) {
            // The same resolved URI is used for both strings, so they differ only by what
            // withAppView adds.
            val url = buildStoryUri(configProvider(), it)
            StoryUrlEntity(url.toString(), url.withAppView().toString())
        }
    }

    /**
     * Loads one video by slug; a given lang replaces the current culture.
     */
    override fun getVideo(
        videoSlug: String,
        type: VideoType?,
        lang: String?,
    ): DataLoader<VideoEntity> {
        // Only the YOUTUBE type uses the YouTube URL; a null or any other type uses the default
        // video URL.
        val baseUrl = if (type == VideoType.YOUTUBE) {
            distributionApiUrlBuilder.urls().youtubeVideosUrl
                .replace("{culture}", lang ?: distributionApiUrlBuilder.cultureProvider.getCulture())
        } else {
            distributionApiUrlBuilder.urls().divaVideosUrl
                .replace("{culture}", lang ?: distributionApiUrlBuilder.cultureProvider.getCulture())
        }
        val url = baseUrl.appendPathSegment(videoSlug)
        return DataLoader(
            distributionService.cacheService.getVideo(url),
            distributionService.apiService.getVideo(url),
        ).map { video ->
            videoMapper.map(video)
        }
    }

    /**
     * Resolves the web link of a video through the same link lookup as stories and returns it
     * without the app-view form.
     */
    override fun getVideoUrl(
        videoType: String,
        videoSlug: String,
        videoEntityCode: String,
    ): DataLoader<String> {
        return withUrlKeysInfo(
            configProvider,
            VideoModel(
                type = videoType,
                slug = videoSlug,
                entityCode = videoEntityCode,
            ),
        ) {
            buildStoryUri(configProvider(), it).toString()
        }
    }

    /**
     * Resolves the web link of an album the same way, with no entity code passed in the model.
     */
    override fun getAlbumUrl(
        albumType: String,
        albumSlug: String,
    ): DataLoader<String> {
        return withUrlKeysInfo(
            configProvider,
            AlbumModel(
                type = albumType,
                slug = albumSlug,
            ),
        ) {
            buildStoryUri(configProvider(), it).toString()
        }
    }

    /**
     * Returns the HLS live stream URL for a video's live audio, as a Single that emits once.
     */
    override fun getLiveAudioStream(videoId: String): io.reactivex.Single<String> {
        val videoData = configProvider().divaSettings
        // The live-audio path from the URL map is preferred over the default URL; if both are
        // missing the URL becomes an empty string and the request is still built with it.
        val url = (videoData.urlsMap["videodataliveaudiopath"] ?: videoData.defaultUrl)
            ?.replace("{videoId}", videoId)
            ?: ""
        // The loader is converted with the ONLY_API strategy, so the result follows the live API
        // request rather than the cached one.
        val observable = DataLoader(
            distributionService.cacheService.getLiveAudio(url),
            distributionService.apiService.getLiveAudio(url),
        ).toObservable(LoadStrategy.ONLY_API)
        // firstOrError makes the Single fail with NoSuchElementException if the stream completes
        // without emitting.
        val sources = observable.firstOrError().map { videoSource -> videoSource.entries }
        // Picks the first entry keyed "hls_live_m3u8" and emits an empty string when none exists,
        // so callers must treat an empty result as no stream.
        return sources.map { entries ->
            entries.firstOrNull { entry -> entry.key == "hls_live_m3u8" }?.value.orEmpty()
        }
    }

    /**
     * Loads the per-language audio URLs of a live video, keyed by language.
     */
    override fun getLanguageUrls(videoId: String): io.reactivex.Single<Map<String, String>> {
        // Uri.Builder encodes each segment, so base "base", culture "en" and id "42" give
        // "base/en/liveaudio/42" with any unsafe characters in the id escaped.
        val url = Uri.parse(distributionApiUrlBuilder.urls().baseUrl).buildUpon()
            .appendPath(distributionApiUrlBuilder.cultureProvider.getCulture())
            .appendPath("liveaudio").appendPath(videoId).build().toString()
        return DataLoader(
            distributionService.cacheService.getLanguageUrls(url),
            distributionService.apiService.getLanguageUrls(url),
        ).toObservable(LoadStrategy.ONLY_API).firstOrError()
    }

    /**
     * Loads one page of albums from a selection; the category may be null and is passed to
     * getSelectionUrl as it is, with no tag parameters added.
     */
    override fun getAlbums(
        page: Int,
        pageSize: Int?,
        category: String?,
    ): DataLoader<List<AlbumEntity>> {
        // getSelectionUrl receives the nullable category unchanged.
        val url = distributionApiUrlBuilder.getSelectionUrl(category)
        val queryParams = page.getPaginationQueryParams(pageSize)
        return DataLoader(
            distributionService.cacheService.getAlbums(
                url = url,
                queryParams = queryParams,
            ),
            distributionService.apiService.getAlbums(
                url = url,
                queryParams = queryParams,
            ),
        ).map { albums ->
            (albums.items ?: emptyList()).map { albumMapper.mapAlbum(it) }
        }
    }

    /**
     * Loads one promo by slug; the slug is appended through Uri.Builder after the culture is
     * filled in, so it is encoded as a path segment.
     */
    override fun getPromo(slug: String): DataLoader<PromoEntity> {
        val url = Uri.parse(
            distributionApiUrlBuilder.urls().promoUrl
                .replace("{culture}", distributionApiUrlBuilder.cultureProvider.getCulture())
        ).buildUpon().appendPath(slug).build().toString()
        return DataLoader(
            distributionService.cacheService.getPromo(url),
            distributionService.apiService.getPromo(url),
        ).map { promo ->
            promoMapper.mapPromo(promo)
        }
    }

    /**
     * Loads the promos of a selection; items that are not ContentItem2 are dropped before mapping.
     */
    override fun getPromos(slug: String): DataLoader<List<PromoEntity>> {
        val url = distributionApiUrlBuilder.getSelectionUrl(slug)
        return DataLoader(
            distributionService.cacheService.getPromos(url),
            distributionService.apiService.getPromos(url),
        ).map { promos ->
            (promos.items ?: emptyList()).filterIsInstance<ContentItem2>()
                .map { promoMapper.mapPromo(it) }
        }
    }

    /**
     * Loads upcoming widget matches starting today; the result type depends on widgetMatchMapper,
     * so the loader is typed with a star projection.
     */
    override fun getCalendar(): DataLoader<*> {
        // Today's date is formatted as yyyyMMdd (eight digits) using Latin digits.
        // The request is limited to 10 matches of the "first-team-men" team.
        val url = distributionApiUrlBuilder.configProvider().widgetMatchesUrl
            .replace("{timestamp}", SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()))
            .replace("{limit}", "10")
            .replace("{team}", "first-team-men")

        // Cache and API share the URL, and because it embeds today's date, the cached entry is
        // tied to the day the request was made.
        return DataLoader(
            distributionService.cacheService.getWidgetMatches(url),
            distributionService.apiService.getWidgetMatches(url),
        ).map { meaningfulMatches ->
            widgetMatchMapper(meaningfulMatches)
        }
    }

    /**
     * Loads the full detail of one match, with the match slug appended after the culture.
     */
    override fun getMatchDetail(matchSlug: String): DataLoader<CalendarMatchInfoEntity> {
        val url = distributionApiUrlBuilder.urls().matchesUrl
            .replace("{culture}", distributionApiUrlBuilder.cultureProvider.getCulture())
            .appendPathSegment(matchSlug)
        return DataLoader(
            distributionService.cacheService.getMatchDetail(url),
            distributionService.apiService.getMatchDetail(url),
        ).map { matchDetail ->
            calendarMatchInfoMapper.map(matchDetail)
        }
    }

    /**
     * Loads up to 100 matches of one team from page 0, filtering by the tag "team-<id>", so teamId
     * "7" gives tag "team-7".
     */
    override fun getTeamMatches(teamId: String): DataLoader<List<CalendarMatchInfoEntity>> =
        dataLoader { loaderArguments ->
            val url = distributionApiUrlBuilder.urls().matchesUrl
                .replace("{culture}", distributionApiUrlBuilder.cultureProvider.getCulture())
                .appendQueryParams("team-$teamId".getTagSlugQueryParams())
                .appendQueryParams(0.getPaginationQueryParams(100))
            // Both requests are built for the same URL, but only the one chosen below is returned
            // to the loader.
            val cacheSingle = distributionService.cacheService.getMatches(url)
            val apiSingle = distributionService.apiService.getMatches(url)
            // The loader asks for either the cached or the remote result
            val single = when (loaderArguments) {
                LoaderArguments.Cache -> cacheSingle
                LoaderArguments.Api -> apiSingle
            }
            // A null items list maps to an empty list, so callers always receive a list.
            single.map { matches ->
                matches.items?.map { calendarMatchInfoMapper.map(it) } ?: emptyList()
            }
        }

    /**
     * The key suffix is linkRules.header followed directly by the configured suffix, with no
     * separator.
     */
    fun appendUrlSuffix(config: ConfigEntity): String = config.linkRules.header + suffix.orEmpty()

    // The link's "~" placeholder stands for the localized website url
    private fun buildStoryUri(config: ConfigEntity, link: LinkUrl): Uri =
        Uri.parse(
            link.url?.replace(
                "~",
                config.websiteUrl.localize(
                    localeManager.localeStore.getLanguage(),
                    localeManager.localeStore.getSettings().defaultLang,
                ),
            )
        ).buildUpon().build()

    /**
     * Loads link info for a content model and maps it; the endpoint and key suffix are read from
     * configuration at call time.
     */
    private inline fun <T> withUrlKeysInfo(
        configProvider: ConfigProvider,
        arg: ContentModel,
        crossinline mapper: (LinkUrl) -> T
    ): DataLoader<T> {
        // The link-rules endpoint comes from the configProvider passed in, which every caller here
        // passes as the class's own provider.
        val url = configProvider().linkRules.endpoint
        // The key suffix is the header followed by the suffix, so a null suffix leaves only the
        // header.
        val keySuffix = appendUrlSuffix(configProvider())

        // loadWithHeader receives the endpoint, the key suffix and the content model, and the
        // mapper runs on each loaded LinkUrl.
        return distributionService.loadWithHeader(url, keySuffix, arg).map { mapper(it) }
    }

}
