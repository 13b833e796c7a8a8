/*
 * Marks the competition logos LOADED and pushes the fetched photos to coverSource; later
 * loadCompetitionLogo calls then return that subject without fetching again.
 */
package app.distribution.photos

import app.category.PhotoEntity
import app.category.PhotoGallery
import datasource.DataResult

class OnLoadedHandler(private val repository: DistributionRepository) : Function1<DataResult<List<PhotoEntity>>, Unit> {

    override fun invoke(it: DataResult<List<PhotoEntity>>) {
      repository.state = DistributionRepository.CacheState.LOADED
      repository.coverSource.onNext(PhotoGallery(it.data))
    }
  }
