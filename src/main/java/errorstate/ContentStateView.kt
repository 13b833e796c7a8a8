package errorstate

import app.home.base.ErrorMessage
import containerchild.ContainerChild

/** The error child of a ContainerView: shows the error and runs [refreshListener] on retry. */
interface ContentStateView : ContainerChild {
    var refreshListener: () -> Unit

    fun setErrorMessage(errorMessage: ErrorMessage)

    fun setErrorRefreshing(refreshing: Boolean)
}
