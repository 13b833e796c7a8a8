/*
 * Returns a pair's second element cast to VideoEntity; other types throw.
 */
package app.videodetails.ui

import com.jalleria.core.repositories.distribution.entities.VideoEntity

object PairVideoSelector : (Pair<*, *>) -> VideoEntity {
  override fun invoke(pair: Pair<*, *>) = pair.second as VideoEntity
}
