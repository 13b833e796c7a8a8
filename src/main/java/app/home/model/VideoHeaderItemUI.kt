/*
 * Immutable header item that pairs one video entry with its scroll label.
 */
package app.home.model

import app.news.ui.VideoNewsUi

data class VideoHeaderItemUI(
    val video: VideoNewsUi,
    val scrollLabel: String
) : HeaderItemUI()
