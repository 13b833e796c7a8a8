/*
 * Immutable header item that pairs an album with its scroll label.
 */
package app.home.model

import app.news.ui.AlbumNewsUi

data class AlbumHeaderItemUI(
    val album: AlbumNewsUi,
    val scrollLabel: String
) : HeaderItemUI()
