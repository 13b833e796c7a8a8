/*
 * Exposes PhotoMapper.mapPhoto as a (PhotoModel) -> PhotoEntity function that can be passed where
 * a lambda is expected.
 */
package app.distribution.photos

import app.mapper.PhotoMapper
import app.model4.PhotoModel
import app.category.PhotoEntity

class PhotoMapperReference(private val receiver: PhotoMapper) : (PhotoModel) -> PhotoEntity {
    override fun invoke(photoModel: PhotoModel): PhotoEntity {
        return receiver.mapPhoto(photoModel)
    }
}
