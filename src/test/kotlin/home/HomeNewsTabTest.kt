/*
 * Tests the home news tab's model and some of its cells against the stub server. newsTab() waits
 * until HomeViewModel knows its pages and takes the first page's id. It then gets
 * HomeNewsViewModel from Koin with the navigator and a SectionPresenter for that page, and calls
 * onResume. cells() observes the tab's content and waits until a given condition holds on the
 * list. The navigator is a dynamic proxy that records each call's method name and arguments in
 * opened. The later tests bind single cells by hand: a category row wired to a small carousel's
 * listener, and a search bar rebound through a PoolingAdapter.
 */
package home

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jalleria.data.database.AppRoomDatabase
import app.home.HomeViewModel
import app.home.items2.NewsHeaderItem
import app.home.items2.NewsCategoryItem
import app.home.news.NewsCategorySmallListener
import app.databinding.ToggleControlsBinding
import app.feed.mapper.StateListener
import app.category.NewsItem
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.jalleria.home.news.view.NewsCategorySmallView
import app.home.model.NewsHeaderItemUI
import app.home2.SectionPresenter
import app.list.ListItem
import app.albums.adapters.MediumAlbumsListAdapter
import app.home.adapter.SearchBarItem
import app.databinding.SearchFieldBaseBinding
import android.text.Editable
import android.text.TextWatcher
import recycler.PoolingAdapter
import app.radio.RadioLanguageViewModel
import app.stats.StatsComponent
import albums.AlbumItem
import com.google.gson.JsonParser
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.home.news.HomeNewsViewModel
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import start.FromStart.idleUntil
import stubs.ClubStubServer
import java.lang.reflect.Proxy

/**
 * The home news tab: HomeNewsViewModel, built by the app's home module as the tab asks for it (its navigator
 * and its page's section), turns the stub's news page into the tab's cells.
 */
@RunWith(RobolectricTestRunner::class)
class HomeNewsTabTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    /**
     * Each entry is a method name followed by its argument list in brackets, so tests compare only
     * the part before the first bracket.
     */
    private val opened = mutableListOf<String>()

    /** The home flow's navigator: records what the tab opens. */
    private val navigator = Proxy.newProxyInstance(
        StatsComponent::class.java.classLoader, arrayOf(StatsComponent::class.java)
    ) { _, method, args -> opened.add(method.name + (args?.toList() ?: emptyList<Any?>())); null } as StatsComponent

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        // The database comes from the global Koin context, so it is closed before stopKoin clears
        // that context.
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    /** The news tab of the home pager, shown: its page may load its content. */
    private fun newsTab(): HomeNewsViewModel {
        // The home model gets the same recording navigator as the tab.
        val home = HomeViewModel(navigator, RadioLanguageViewModel())
        idleUntil { home.contentState.contentData.value != null }
        // The first page is taken as the news page; its pageId ties the tab's SectionPresenter to
        // that page.
        val newsPageId = home.contentState.contentData.value!![0].pageId
        // parametersOf hands the navigator and the presenter, in that order, to the home module's
        // definition of the tab.
        val tab = GlobalContext.get().get<HomeNewsViewModel> { parametersOf(navigator, SectionPresenter(home, newsPageId)) }
        tab.onResume()
        return tab
    }

    private fun cells(tab: HomeNewsViewModel, done: (List<ListItem<*>>) -> Boolean): List<ListItem<*>> {
        val state = tab.contentState.contentData
        // An empty observer keeps the LiveData active so its value is set while the test polls it.
        state.observeForever { }
        // The condition is false both while the value is null and while done rejects the list, so
        // the wait ends only on a list that passes.
        idleUntil { state.value?.let(done) == true }
        return state.value!!
    }

    @Test
    fun theTabShowsTheHeaderStoryAndTheAlbumsCarouselFromTheStub() {
        // The wait asks only for an albums carousel; the search bar and header story are then
        // expected in that same list.
        val cells = cells(newsTab()) { list -> list.any { it is MediumAlbumsListAdapter } }
        // the search bar first, then the bottom space, the page's header story and its carousels
        assertTrue(cells[0] is SearchBarItem)
        // single() fails if the header story is missing or appears twice.
        val header = cells.filterIsInstance<NewsHeaderItem>().single().item as NewsHeaderItemUI
        val story = header.news.entity as StoryEntity
        assertEquals("story-01", story.slug)
        assertEquals(story.title, header.news.title)
        val albums = (cells.filterIsInstance<MediumAlbumsListAdapter>().single().item as AlbumItem).albums
        // The expected order comes from the stub's selections file, with each entry's albums/
        // prefix removed so it can be compared with slugs.
        val selection = JsonParser.parseString(
            ClubStubServer.defaultData().resolve("content/selections.json").toFile().readText()
        ).asJsonObject.getAsJsonArray("albums").map { it.asString.removePrefix("albums/") }
        assertEquals(selection, albums.map { (it.entity as app.category.AlbumEntity).slug })
    }

    @Test
    fun theAlbumsCarouselsSeeMoreOpensTheGalleryAndAStoryItsPage() {
        val tab = newsTab()
        val cells = cells(tab) { list -> list.any { it is MediumAlbumsListAdapter } }
        // the carousel's see-more button hands its template and category to the tab, as ItemCarouselView does
        val albums = cells.filterIsInstance<MediumAlbumsListAdapter>().single().item as AlbumItem
        // The see-more call gets the carousel's own template and category, so the tab decides from
        // them what to open.
        tab.onSeeMoreClick(albums.sectionTemplate, albums.category)
        // albums open the gallery, not a news list
        assertEquals(listOf("openGallery"), opened.map { it.substringBefore('[') })
        val story = ((cells.filterIsInstance<NewsHeaderItem>().single().item as NewsHeaderItemUI).news.entity) as StoryEntity
        // opened already holds openGallery, so only the last entry is checked for the story's
        // page.
        tab.onStopped(story)
        assertEquals("openStory", opened.last().substringBefore('['))
    }

    @Test
    fun aCategoryRowsToggleKeepsTheStoryAndItsIconSharesIt() {
        // Only the header story is needed here, so the wait ends as soon as it appears.
        val cells = cells(newsTab()) { list -> list.any { it is NewsHeaderItem } }
        val story = (cells.filterIsInstance<NewsHeaderItem>().single().item as NewsHeaderItemUI).news
        val app = ApplicationProvider.getApplicationContext<Application>()
        val events = mutableListOf<String>()
        // a small category carousel and one of its rows, inflated through the home module's binder
        val carousel = NewsCategorySmallView(app, null).apply {
            // Each listener call adds an event tagged with the item's id, so the list keeps the
            // order of the clicks.
            newsClickListener = object : StateListener {
                override fun onStarted(practice: NewsItem) { events.add("share " + practice.id) }
                override fun onChanged(practice: NewsItem, state: Boolean) { events.add("favourite $state " + practice.id) }
                override fun onStopped(practice: NewsItem) { events.add("open " + practice.id) }
            }
        }
        val row = NewsCategoryItem(story, NewsCategorySmallListener(carousel)) { }
        // The holder is created from the row's own layout id with a FrameLayout parent and then
        // bound at position 0.
        val holder = row.createViewHolder(row.layoutId, LayoutInflater.from(app), FrameLayout(app))
        row.bind(holder, 0)
        val binding = holder.binding as ToggleControlsBinding
        // The toggle must call onChanged with the flipped favourite state, the icon must call
        // onStarted, and the root must call onStopped, matching the expected events in order.
        binding.toggleView.performClick()
        binding.bottomIconView.performClick()
        binding.root.performClick()
        // The expected favourite state is read from the story as it was bound, before the toggle
        // was clicked.
        val id = story.entity.id
        assertEquals(listOf("favourite ${!story.isFavorite} $id", "share $id", "open $id"), events)
    }

    @Test
    fun aRefreshedSearchBarTellsOnlyItsNewWatcherOfAnEdit() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val told = mutableListOf<String>()
        // Each bar's watcher records its name only in afterTextChanged, so every edit it hears
        // adds one entry.
        fun bar(name: String) = SearchBarItem(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { told.add(name) }
        }, null, "Search")
        // the news tab's list adapter binds the bar, then binds the same view again when the list refreshes
        val adapter = PoolingAdapter()
        val first = bar("first")
        adapter.submitList(listOf(first))
        // submitList applies its list asynchronously, so the check polls until the adapter's
        // current list is the new one.
        idleUntil { adapter.currentList == listOf(first) }
        // One holder is created and bound twice, as when a list refresh rebinds the same view.
        val holder = adapter.onCreateViewHolder(FrameLayout(app), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        val second = bar("second")
        adapter.submitList(listOf(second))
        idleUntil { adapter.currentList == listOf(second) }
        // Rebinds the same holder with the second bar, whose watcher must now be the one attached
        // to the text field.
        adapter.onBindViewHolder(holder, 0)
        (holder.binding as SearchFieldBaseBinding).searchEditText.setText("juve")
        // Only the second watcher may hear the edit; if the first one were still attached, told
        // would hold two entries.
        assertEquals(listOf("second"), told)
    }
}
