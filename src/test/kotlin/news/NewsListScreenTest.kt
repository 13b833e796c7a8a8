/*
 * Hosts NewsListFragment as the start destination of the home graph inside a FlowFragment, with a
 * first-team CategoryType passed as the "screen_type" start argument. The first test checks the
 * listed slugs and the first bound cell, then clicks that cell and expects the details container
 * with the story as its argument. The second test closes the stub before the screen is built so
 * the load fails, checks the error scene and its message, then starts a server on the same port
 * and fires the error view's refresh listener. Each test starts Koin against the stub in start and
 * closes the Room database, Koin and the server in stop, in that order.
 */
package news

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.category.CategoryEntity
import app.category.CategorySlugEntity
import app.news.ui.ContentItem
import app.search.state.CategoryType
import com.jalleria.coremedia.corenews.views.NewsListView
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.news.list.NewsListFragment
import com.jalleria.news.deatils.NewsDetailsContainerFragment
import com.jalleria.navigation.base.FlowFragment
import com.jalleria.R
import app.category.NewsItem
import content.ContentKoin
import news.NewsListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import app.home.base.ErrorMessage2
import start.FromStart.idleUntil
import translation.model.Vocabulary
import app.home.base.ContentScreenState
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer

/**
 * The news list (action_NavMain_to_NavNewsHome, a carousel's see-more, argument screen_type): NewsListFragment in its flow's nav
 * host lists a category's tagged stories from the stub in the app's story cells, and pages on.
 */
@RunWith(RobolectricTestRunner::class)
class NewsListScreenTest {
    /**
     * A var because the error test replaces it with a new server, and stop closes whichever one is
     * current.
     */
    private var server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        // The database is fetched from Koin's container, so it has to be closed before stopKoin,
        // after which GlobalContext.get() can no longer be called.
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    /**
     * Entries that are not a ContentItem with an entity, such as the loader cell, are dropped by
     * mapNotNull, so only story slugs remain in adapter order.
     */
    private fun slugs(fragment: NewsListFragment) =
        fragment.listAdapter.currentList.mapNotNull { (it.item as? ContentItem)?.entity?.slug }

    @Test
    fun aCategorysStoriesShowInTheirCellsAndATappedOneOpens() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the home flow's host (MainNavigator.openCategoryNews navigates on it), its graph started at the news list
        val flow = FlowFragment()
        // commitNow runs the transaction at once, so flow.navController is usable on the next
        // lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).setPrimaryNavigationFragment(flow).commitNow()
        val category = CategoryEntity("First team", CategorySlugEntity(null, "first-team"))
        // The graph's start destination is overridden so it opens directly on the news list rather
        // than the home screen.
        val graph = flow.navController.navInflater.inflate(R.navigation.home_graph).apply { setStartDestination(R.id.dest_news_list) }
        flow.navController.setGraph(graph, Bundle().apply { putSerializable("screen_type", CategoryType(category, false)) })
        // Idling the main looper lets the navigation's fragment transaction run, so the list is
        // the primary navigation fragment on the next line.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = flow.childFragmentManager.primaryNavigationFragment as NewsListFragment

        // the stories tagged first-team, each in a story cell; the page after them ($skip=4) is empty and ends the list
        idleUntil { slugs(fragment).isNotEmpty() && fragment.listAdapter.currentList.none { it.uniqueId == "loader_cell_id" } }
        assertEquals(listOf("story-01", "story-05", "story-09", "visual-story-derby"), slugs(fragment))
        assertEquals(NewsListAdapter::class, fragment.listAdapter.currentList.first()::class)
        // The data being in the adapter does not mean the RecyclerView has laid out its children,
        // hence the second wait.
        val list = fragment.requireView().requireViewById<RecyclerView>(R.id.content_recycler_view)
        idleUntil { list.childCount > 0 }
        val cell = list.getChildAt(0) as NewsListView
        assertEquals("story-01", cell.item!!.entity.slug)

        // a tapped story opens its page through the flow's navigator (ContentNavigator)
        cell.performClick()
        idleUntil { flow.navController.currentDestination?.id == R.id.dest_news_detail }
        // After navigation the details container is the flow's primary navigation fragment, and
        // its "story" argument holds the clicked NewsItem.
        val page = flow.childFragmentManager.primaryNavigationFragment as NewsDetailsContainerFragment
        assertEquals("story-01", (page.requireArguments().getSerializable("story") as NewsItem).slug)
    }

    @Test
    fun aListThatCannotLoadShowsTheConnectionErrorAndARetryLoadsIt() {
        // The port is read before closing because the app's container was started against this
        // server's base address, so the replacement must listen on the same port.
        val port = java.net.URI(server.base()).port
        server.close()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val flow = FlowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).setPrimaryNavigationFragment(flow).commitNow()
        val category = CategoryEntity("First team", CategorySlugEntity(null, "first-team"))
        val graph = flow.navController.navInflater.inflate(R.navigation.home_graph).apply { setStartDestination(R.id.dest_news_list) }
        flow.navController.setGraph(graph, Bundle().apply { putSerializable("screen_type", CategoryType(category, false)) })
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = flow.childFragmentManager.primaryNavigationFragment as NewsListFragment
        // The assertions below read the LiveData of this one state object, both before and after
        // the retry.
        val state = fragment.dataViewModel.getState()

        // the content API does not answer: the screen shows its error, the vocabulary's no-connection text
        idleUntil { state.scene.value == ContentScreenState.Scene.ERROR }
        assertEquals(ContentScreenState.Scene.ERROR, state.scene.value)
        // The expected text comes from the app's Vocabulary, so the test does not depend on its
        // wording.
        val noConnection = GlobalContext.get().get<Vocabulary>().translate("jcom_noInternetConnection").text
        assertEquals(noConnection, (state.errorContent.value as ErrorMessage2).message)

        // back again, the container's retry (its refresh listener) loads the stories
        server = ClubStubServer(port, ClubStubServer.defaultData())
        // The listener is invoked directly rather than through a click on the error view.
        fragment.containerView.errorView.refreshListener()
        idleUntil { slugs(fragment).isNotEmpty() }
        assertEquals(listOf("story-01", "story-05", "story-09", "visual-story-derby"), slugs(fragment))
        // A successful retry moves the scene from ERROR back to CONTENT.
        assertEquals(ContentScreenState.Scene.CONTENT, state.scene.value)
    }
}
