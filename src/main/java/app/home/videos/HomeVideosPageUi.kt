/*
 * One page of up to three videos; only the first is required.
 */
package app.home.videos

import app.news.ui.VideoNewsUi

data class HomeVideosPageUi(
  @JvmField val first: VideoNewsUi,
  @JvmField val second: VideoNewsUi?,
  @JvmField val third: VideoNewsUi?,
  val rowsCount: Int
)
