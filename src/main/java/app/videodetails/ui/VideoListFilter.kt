/*
 * Drops repeated ids, keeping the first occurrence, then removes every entry sharing the given
 * video's id, preserving order.
 */
package app.videodetails.ui

import com.jalleria.core.repositories.distribution.entities.VideoEntity

internal class VideoListFilter(private val video: VideoEntity) :
  (List<VideoEntity>) ->
  List<VideoEntity> {
  override fun invoke(list: List<VideoEntity>): List<VideoEntity> {
    return list.distinctBy { it.id }.filter { it.id != video.id }
  }
}
