package app.distribution.photos

import app.category.PhotoEntity
import app.model4.ResponseModel

class ClubPhotoListMapper(private val repository: DistributionRepository) : Function1<ResponseModel, List<PhotoEntity>> {

    /**
     * Maps the second page. Null items give an empty list.
     */
    override fun invoke(it: ResponseModel) = (it.items ?: emptyList()).map(repository.photoMapper::mapFrom)
  }
