package app.repository

import app.category.AlbumEntity
import app.category.CalendarMatchInfoEntity
import app.category.CategorySlugEntity
import app.category.MatchEvent
import app.category.NewsItem
import app.category.PromoEntity
import app.category.StoryUrlEntity
import app.category.VideoProvider
import app.section.LandingInfoEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import data.source.SourcePair

/**
 * The content API (stories, videos, albums, promos, landing sections, the CMS's match pages):
 * app.distribution.photos.DistributionRepositoryImpl. Each call answers a cache/api pair of the
 * same request; callers pick the source with withPolicy or load.
 */
interface ArticleRepository {
    fun getMatchEvents(matchSlug: String): SourcePair<List<MatchEvent>>

    fun getVideos(page: Int, pageSize: Int? = null, category: CategorySlugEntity? = null): SourcePair<List<VideoEntity>>

    fun getStories(page: Int, pageSize: Int? = null, category: CategorySlugEntity? = null): SourcePair<List<NewsItem>>

    fun getStory(slug: String, lang: String? = null): SourcePair<NewsItem>

    fun getSections(): SourcePair<List<LandingInfoEntity>>

    fun getStoryDetail(storyType: String, storySlug: String, entityCode: String?): SourcePair<StoryUrlEntity>

    fun getVideo(videoSlug: String, type: VideoProvider?, lang: String?): SourcePair<VideoEntity>

    fun getVideoUrl(videoType: String, videoSlug: String, videoEntityCode: String): SourcePair<String>

    fun getAlbumUrl(albumType: String, albumSlug: String): SourcePair<String>

    fun getLiveAudioStream(videoId: String): io.reactivex.Single<String>

    /** The live audio of a video as {language: stream url}. */
    fun getLanguageUrls(videoId: String): io.reactivex.Single<Map<String, String>>

    fun getAlbums(page: Int, pageSize: Int?, category: String?): SourcePair<List<AlbumEntity>>

    fun getPromo(slug: String): SourcePair<PromoEntity>

    fun getPromos(slug: String): SourcePair<List<PromoEntity>>

    fun getCalendar(): SourcePair<*>

    fun getMatchDetail(matchSlug: String): SourcePair<CalendarMatchInfoEntity>

    fun getTeamMatches(teamId: String): SourcePair<List<CalendarMatchInfoEntity>>
}
