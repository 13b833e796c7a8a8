/*
 * Favourite-result callback: an unmuted user always gets the success event; for a muted user, a
 * favourite result routes the video through selectDestination and a non-favourite posts the error
 * event.
 */
package app.videodetails.ui

import app.news.ui.VideoNewsUi

class FavoriteResultHandler(
    private val viewModel: VideoDetailsViewModel,
    private val video: VideoNewsUi
) : (Boolean) -> Unit {

    override fun invoke(isFavorite: Boolean) {
        viewModel.run {
            if (!accessRightsProvider.isMuted()) {
                favoriteSuccessEvents.setValue(Unit)
            } else {
                if (isFavorite) {
                    selectDestination(video)
                } else {
                    favoriteErrorEvents.setValue(Unit)
                }
            }
        }
    }
}
