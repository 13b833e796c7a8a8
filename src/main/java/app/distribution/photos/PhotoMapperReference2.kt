/*
 * Wraps PhotoMapper.mapPhoto as a function object so that loadCover can pass it to map.
 */
package app.distribution.photos

import app.mapper.PhotoMapper
import app.category.PhotoEntity
import app.model4.PhotoModel

class PhotoMapperReference2(private val receiver: PhotoMapper) : Function1<PhotoModel, PhotoEntity> {

    override fun invoke(p1: PhotoModel) = receiver.mapPhoto(p1)
  }
