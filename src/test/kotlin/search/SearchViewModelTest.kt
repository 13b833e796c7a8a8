package search

import app.home.base.ContentScreenState
import app.home.base.ErrorMessage2
import app.list.ListItem
import app.news.ui.NewsHorizontalPagerUI
import app.newsui.SearchViewModel
import app.search.SearchInitialItemUi
import app.share.ShareViewModel
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.FromStart.idleUntil
import stubs.ClubStubServer
import translation.model.Vocabulary
import video.categories.VideoCategoryItemsUi

/**
 * The search through SearchViewModel as the search screen and the home tabs build it (over a ShareViewModel),
 * on the stub's search URLs: the landing page's suggestions for an empty query, the hits of a query in their sections,
 * and the "no result" message for a query without hits.
 */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    private val ContentScreenState<List<ListItem<*>>>.cells get() = contentData.value.orEmpty()

    /** The slugs a result cell shows: a video carousel's, a news block's pages', an album carousel's. */
    private fun slugs(cell: ListItem<*>): List<String> = when (val data = cell.item) {
        is VideoCategoryItemsUi -> data.items.map { it.entity.slug }
        is NewsHorizontalPagerUI -> data.pages.flatMap { listOfNotNull(it.first, it.second, it.third) }.map { it.entity.slug }
        else -> (data!!.javaClass.getMethod("getAlbums").invoke(data) as List<*>)
            .map { (it as app.news.ui.ContentItem).entity.slug }
    }

    @Test
    fun anEmptyQueryListsTheSuggestionsAQueryItsHitsByKind() {
        val viewModel = SearchViewModel(ShareViewModel())
        val state = viewModel.contentState
        idleUntil { state.cells.isNotEmpty() }
        // The landing page's entries under the search title
        val vocabulary = GlobalContext.get().get<Vocabulary>()
        assertEquals(vocabulary["jcom_searchTitle"].text, state.cells[0].item)
        assertEquals(listOf("news", "videos", ""), state.cells.drop(1).map { (it.item as SearchInitialItemUi).url })

        viewModel.queryInput.onNext("derby")
        idleUntil { state.cells.firstOrNull()?.item !is String && state.cells.isNotEmpty() }
        // Videos, then stories, then albums
        assertEquals(listOf(listOf("derby-training"), listOf("story-02", "visual-story-derby"), listOf("derby-gallery")),
            state.cells.map(::slugs))
        assertEquals(ContentScreenState.Scene.CONTENT, state.scene.value)

        // A cleared query shows the suggestions again
        viewModel.queryInput.onNext("")
        idleUntil { state.cells.firstOrNull()?.item is String }
        assertEquals(4, state.cells.size)
    }

    @Test
    fun aQueryWithoutHitsShowsTheNoResultMessage() {
        val viewModel = SearchViewModel(ShareViewModel())
        val state = viewModel.contentState
        idleUntil { state.cells.isNotEmpty() }
        viewModel.queryInput.onNext("zzz-no-such-words")
        idleUntil { state.scene.value == ContentScreenState.Scene.ERROR }
        assertEquals(ContentScreenState.Scene.ERROR, state.scene.value)
        val vocabulary = GlobalContext.get().get<Vocabulary>()
        assertEquals(vocabulary["jcom_search_anyResult"].text, (state.errorContent.value as ErrorMessage2).message)
    }
}
