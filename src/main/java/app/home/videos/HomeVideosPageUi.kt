package app.home.videos

import app.news.ui.VideoNewsUi

/**
 * One page holds one to three videos; second and third may be absent.
 */
data class HomeVideosPageUi(
  val first: VideoNewsUi,
  val second: VideoNewsUi?,
  val third: VideoNewsUi?,
  val rowsCount: Int
)
