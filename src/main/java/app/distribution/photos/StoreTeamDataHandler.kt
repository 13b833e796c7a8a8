/*
 * Publishes a team's loaded photos to that team's gallery subject and then marks the team LOADED.
 */
package app.distribution.photos

import app.category.PhotoEntity
import app.category.PhotoGallery
import datasource.DataResult
import io.reactivex.subjects.BehaviorSubject

class StoreTeamDataHandler(private val repository: DistributionRepository, private val teamSlug: String) : Function1<DataResult<List<PhotoEntity>>, DistributionRepository.CacheState?> {

    override fun invoke(it: DataResult<List<PhotoEntity>>): DistributionRepository.CacheState? {
      val photos = it.data
      // Under the map lock it reuses the subject that loadTeamLogo handed out, or creates one, so
      // existing subscribers see the new gallery.
      synchronized(repository.dataSources) {
        val p = repository.dataSources[teamSlug] ?: BehaviorSubject.createDefault(PhotoGallery(emptyList()))

        p.onNext(PhotoGallery(photos))
        repository.dataSources[teamSlug] = p
      }

      // Returns the state held before this put; the subscriber discards it.
      return repository.hasCachedData.put(teamSlug, DistributionRepository.CacheState.LOADED)
    }
  }
