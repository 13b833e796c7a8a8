/*
 * Favourite-failure callback: ignores the throwable and posts the success event unless the user is
 * muted, in which case it posts the error event.
 */
package app.videodetails.ui

class FavoriteErrorHandler(
    private val viewModel: VideoDetailsViewModel
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.run {
            if (!accessRightsProvider.isMuted()) {
                favoriteSuccessEvents.setValue(Unit)
            } else {
                favoriteErrorEvents.setValue(Unit)
            }
        }
    }
}
