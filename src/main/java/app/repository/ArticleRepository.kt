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
import data.source.SourcePair as DataLoader

/**
 * The content API (stories, videos, albums, promos, landing sections, the CMS's match pages):
 * app.distribution.photos.DistributionRepositoryImpl. Each call answers a cache/api pair of the
 * same request; callers pick the source with withPolicy or load.
 */
interface ArticleRepository {
    fun getMatchEvents(matchSlug: String): DataLoader<List<MatchEvent>>

    fun getVideos(page: Int, pageSize: Int? = null, category: CategorySlugEntity? = null): DataLoader<List<VideoEntity>>

    fun getStories(page: Int, pageSize: Int? = null, category: CategorySlugEntity? = null): DataLoader<List<NewsItem>>

    fun getStory(slug: String, lang: String? = null): DataLoader<NewsItem>

    fun getSections(): DataLoader<List<LandingInfoEntity>>

    fun getStoryDetail(storyType: String, storySlug: String, entityCode: String?): DataLoader<StoryUrlEntity>

    fun getVideo(videoSlug: String, type: VideoProvider?, lang: String?): DataLoader<VideoEntity>

    fun getVideoUrl(videoType: String, videoSlug: String, videoEntityCode: String): DataLoader<String>

    fun getAlbumUrl(albumType: String, albumSlug: String): DataLoader<String>

    fun getLiveAudioStream(videoId: String): io.reactivex.Single<String>

    /** The live audio of a video as {language: stream url}. */
    fun getLanguageUrls(videoId: String): io.reactivex.Single<Map<String, String>>

    fun getAlbums(page: Int, pageSize: Int?, category: String?): DataLoader<List<AlbumEntity>>

    fun getPromo(slug: String): DataLoader<PromoEntity>

    fun getPromos(slug: String): DataLoader<List<PromoEntity>>

    fun getCalendar(): DataLoader<*>

    fun getMatchDetail(matchSlug: String): DataLoader<CalendarMatchInfoEntity>

    fun getTeamMatches(teamId: String): DataLoader<List<CalendarMatchInfoEntity>>
}
