/*
 * Frame view implementing the error-state contract. It holds a refresh listener assigned after
 * construction and branches on the kind of error message it is given.
 */
package app.sections.state

import android.content.Context

import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.base.ConnectionErrorMessage
import app.home.base.ErrorMessage
import app.home.base.ErrorMessage2 as TextErrorMessage
import errorstate.ContentStateView

class RefreshErrorView protected constructor(context: Context) : FrameLayout(context), ContentStateView {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var refreshListener: () -> Unit

    val refreshLayout: SwipeRefreshLayout? = null

    override fun setErrorRefreshing(refreshing: Boolean) {
        throw NullPointerException()
    }

    override fun setErrorMessage(errorMessage: ErrorMessage) {
        // Connection errors are checked first, and a message of any other type returns without
        // effect.
        if (errorMessage is ConnectionErrorMessage) {
            context.getString(0)
            throw NullPointerException()
        }
        if (errorMessage is TextErrorMessage) {
            throw NullPointerException()
        }
    }

    fun showContent() {}

    fun showLoading() {}
}
