/*
 * Builds a ContainerView from a Robolectric attribute set that names its loader and error layouts,
 * and adds a ListStateView as its content. The first test switches the scene and reads currentView
 * and the error text. The second sets one refresh listener and checks that the error view's click
 * and the content's pull-to-refresh callback both reach it, and that setRefreshing reaches the
 * content's SwipeRefreshLayout.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.home.base.ContentScreenState.Scene
import app.home.base.ErrorMessage2
import app.sections.state.ListStateView
import com.galvimex.components.views2.base.container.ContainerView
import com.galvimex.coreui.views.ScrolledErrorView
import com.galvimex.coreui.views.ScrolledLoaderView
import com.jalleria.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The container every content screen rests on (BaseContentFragment): it shows the child of the
 * screen state's scene, the error's text, and hands pull-to-refresh and retry to one listener.
 */
@RunWith(RobolectricTestRunner::class)
class ContainerViewTest {

    private fun container(): Pair<ContainerView, ListStateView> {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The container is built with only these two layout attributes; the error_message and
        // error_layout ids used below are looked up in the error child.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.containerLoaderLayout, "@layout/container_loader")
            .addAttribute(R.attr.containerErrorLayout, "@layout/container_error")
            .build()
        val container = ContainerView(context, attrs)
        // as BaseRecyclerFragment builds its list content
        val content = ListStateView(context)
        // The refresh layout wraps the recycler and sits inside the ListStateView, so the child
        // shown for CONTENT is the ListStateView itself, as the test checks.
        content.contentRecyclerView = RecyclerView(context)
        content.contentRefreshLayout = SwipeRefreshLayout(context).apply { addView(content.contentRecyclerView) }
        content.addView(content.contentRefreshLayout)
        container.addView(content)
        return container to content
    }

    @Test
    fun showsTheSceneChildAndTheErrorText() {
        val (container, content) = container()

        container.scene = Scene.LOADING
        assertTrue(container.currentView is ScrolledLoaderView)

        // The message is set before the scene changes, and the text is then read from whichever
        // error child is current.
        container.errorView.setErrorMessage(ErrorMessage2("No data"))
        container.scene = Scene.ERROR
        assertTrue(container.currentView is ScrolledErrorView)
        assertEquals("No data", container.currentView.findViewById<TextView>(R.id.error_message)!!.text.toString())

        container.scene = Scene.CONTENT
        assertEquals(content, container.currentView)
    }

    @Test
    fun retryAndPullToRefreshReachTheScreensListener() {
        val (container, content) = container()
        var refreshes = 0
        container.setRefreshListener { refreshes++ }

        (container.errorView as View).findViewById<View>(R.id.error_layout)!!.performClick()
        // The error layout's click above and this callback each add one, giving 2.
        content.refreshListener()
        assertEquals(2, refreshes)

        container.setRefreshing(true)
        assertTrue(content.contentRefreshLayout!!.isRefreshing)
        container.setRefreshing(false)
        assertFalse(content.contentRefreshLayout!!.isRefreshing)
    }
}
