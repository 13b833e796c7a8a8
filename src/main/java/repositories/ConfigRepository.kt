package repositories

import app.category.PhotoEntity
import app.category.PhotoGallery
import data.source.SourcePair
import io.reactivex.subjects.BehaviorSubject

/** Competition and team logos and covers from the content API's photos (app.distribution.photos.DistributionRepository). */
interface ConfigRepository {
    fun loadCover(slug: String): SourcePair<PhotoEntity>

    fun loadCompetitionLogo(): BehaviorSubject<PhotoGallery>

    fun loadTeamLogo(teamSlug: String): BehaviorSubject<PhotoGallery>

    fun loadLogo(slug: String): SourcePair<PhotoEntity>
}
