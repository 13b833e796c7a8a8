package search

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.navigation3.SearchType
import app.newsui.SearchFragment
import app.search.state.QueryState
import app.stats.StatsComponent
import com.jalleria.navigation.base.FlowFragment
import java.lang.reflect.Proxy
import java.nio.file.Files
import app.newsui.SearchViewModel
import app.search.adapter.SearchVideosItem
import app.share.ShareViewModel
import app.search.SearchInitialItemUi
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.search.views.SearchItemListView
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.FromStart.idleUntil
import stubs.ClubStubServer
import translation.model.Vocabulary
import ui.binding.SearchFragmentBinding

/**
 * The search screen: opened, it lists the landing page's suggestions from the stub, each in its cell; a query
 * submitted with Enter draws its hits (the video carousel, the stories' pager and the album carousel, their cells bound
 * through the coremedia binder); an emptied query the suggestions again; a query without hits shows the "no result" text in their place.
 */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    /** The stub's data; the landing page's suggestions point at the membership shop and at a club page. */
    private val server = ClubStubServer(0, Files.createTempDirectory("club").also { dir ->
        ClubStubServer.defaultData().toFile().copyRecursively(dir.toFile())
        val promos = dir.resolve("content/promos.json").toFile()
        promos.writeText(promos.readText().replace("\"url\": \"news\"", "\"url\": \"https://membership.jalleria.com/products\"")
            .replace("\"url\": \"videos\"", "\"url\": \"https://www.jalleria.com/videos\""))
    })

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun open(): SearchFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SearchFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun submit(binding: SearchFragmentBinding, query: String) {
        binding.input.setText(query)
        binding.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    @Test
    fun theScreenListsTheLandingPagesSuggestions() {
        val fragment = open()
        val binding = fragment.binding as SearchFragmentBinding
        val list = binding.content.getChildAt(0) as RecyclerView
        idleUntil { list.childCount == 4 }
        // the title, then the landing page's entries, shown by their cells
        assertEquals(listOf("News", "Videos", "Team"), fragment.listAdapter.currentList.drop(1).map { (it.item as SearchInitialItemUi).title })
        assertEquals("Videos", ((list.getChildAt(2) as android.view.ViewGroup).getChildAt(0) as SearchItemListView).item!!.title)
    }

    @Test
    fun aQueryDrawsItsHitsAnEmptyOneTheSuggestionsOneWithoutHitsTheNoResultText() {
        val fragment = open()
        val binding = fragment.binding as SearchFragmentBinding
        val list = binding.content.getChildAt(0) as RecyclerView
        idleUntil { list.childCount == 4 }
        submit(binding, "derby")
        idleUntil { texts(list).contains("The derby in pictures") }
        // the album carousel, third, is drawn once the list scrolls to it
        val shown = texts(list).toMutableList()
        list.scrollToPosition(2)
        idleUntil { texts(list).contains("Derby day gallery") }
        shown += texts(list)
        for (title in listOf("Derby training session", "Training report ahead of the derby", "The derby in pictures", "Derby day gallery"))
            assertTrue(title, title in shown)
        // a video card's share icon opens the share sheet with the video's message
        list.scrollToPosition(0)
        idleUntil { list.findViewById<View>(com.jalleria.R.id.menu_item_share) != null }
        list.findViewById<View>(com.jalleria.R.id.menu_item_share)!!.performClick()
        idleUntil { shadowOf(fragment.requireActivity()).peekNextStartedActivity() != null }
        val sent = shadowOf(fragment.requireActivity()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)

        // an emptied query: the suggestions again
        submit(binding, "")
        idleUntil { fragment.listAdapter.currentList.firstOrNull()?.item is String }
        assertEquals(4, fragment.listAdapter.currentList.size)

        // no hits: the list empties and the vocabulary's "no result" text shows
        submit(binding, "zzz-no-such-words")
        idleUntil { binding.container.visibility == View.VISIBLE }
        assertEquals(0, fragment.listAdapter.currentList.size)
        assertEquals(listOf(GlobalContext.get().get<Vocabulary>()["jcom_search_anyResult"].text), texts(binding.container).filter { it.isNotEmpty() })
    }

    @Test
    fun aQueryAHomeSearchBoxSubmittedRunsOnTheScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the activity's search, as the home tabs build it; the videos tab's box submits a video search
        ViewModelProvider(activity, viewModelFactory { initializer { SearchViewModel(ShareViewModel()) } })[SearchViewModel::class.java]
            .submitSearch("derby", SearchType.VIDEO)
        val fragment = SearchFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = fragment.binding as SearchFragmentBinding
        val list = binding.content.getChildAt(0) as RecyclerView
        idleUntil { texts(list).contains("Derby training session") }
        assertEquals("derby", binding.input.text.toString())
        // the videos alone
        assertEquals(listOf(SearchVideosItem::class.java), fragment.listAdapter.currentList.map { it.javaClass })
    }

    /** The screen in the home flow's host; the flow's navigator records what it opens in [opened]. */
    private fun openInFlow(opened: MutableList<Pair<String, Any?>>): SearchFragment {
        loadKoinModules(module(override = true) {
            single { Proxy.newProxyInstance(StatsComponent::class.java.classLoader, arrayOf(StatsComponent::class.java)) { _, method, args ->
                opened.add(method.name to args?.firstOrNull()); null } as StatsComponent }
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val flow = FlowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).commitNow()
        val fragment = SearchFragment()
        flow.childFragmentManager.beginTransaction().add(flow.id, fragment).commitNow()
        return fragment
    }

    @Test
    fun aSuggestionOpensItsPageInTheApp() {
        val opened = mutableListOf<Pair<String, Any?>>()
        val fragment = openInFlow(opened)
        val list = (fragment.binding as SearchFragmentBinding).content.getChildAt(0) as RecyclerView
        idleUntil { list.childCount == 3 }
        // the membership shop with the app's parameters, a club page as it is
        list.getChildAt(1).performClick()
        list.getChildAt(2).performClick()
        idleUntil { opened.count { it.first == "openWebPage" } == 2 }
        assertEquals(listOf("https://membership.jalleria.com/products?appview=true&webview=clubapp&trackingApp", "https://www.jalleria.com/videos"),
            opened.filter { it.first == "openWebPage" }.map { it.second })
    }

    @Test
    fun aSectionsSeeMoreOpensTheListOfTheQuerysHits() {
        val opened = mutableListOf<Pair<String, Any?>>()
        val fragment = openInFlow(opened)
        val binding = fragment.binding as SearchFragmentBinding
        val list = binding.content.getChildAt(0) as RecyclerView
        idleUntil { list.childCount == 3 }
        submit(binding, "derby")
        idleUntil { texts(list).contains("The derby in pictures") }
        // the stories' block, second: its see-more
        seeMore(list.findViewHolderForAdapterPosition(1)!!.itemView)!!.performClick()
        idleUntil { opened.any { it.first == "openNewsList" } }
        val screen = opened.single { it.first == "openNewsList" }.second as QueryState
        assertEquals("derby", screen.query)
    }

    private fun seeMore(view: View): View? = when {
        view is TextView && view.text.toString() == "See more" -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { seeMore(view.getChildAt(it)) }
        else -> null
    }
}
