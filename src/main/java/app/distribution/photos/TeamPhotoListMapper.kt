/*
 * Turns a page of team-logo models into entities with the repository's photoMapper; a null item
 * list gives an empty list.
 */
package app.distribution.photos

import app.category.PhotoEntity
import app.model4.PhotoModel
import app.model4.ResponseModel

class TeamPhotoListMapper(private val repository: DistributionRepository) : Function1<ResponseModel<PhotoModel>, List<PhotoEntity>> {

    override fun invoke(it: ResponseModel<PhotoModel>) = (it.items ?: emptyList()).map(repository.photoMapper::mapPhoto)
  }
