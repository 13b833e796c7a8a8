package home

import android.net.Uri
import android.os.Looper
import app.deeplink2.VideoPlayerControls
import app.distribution.loader.DistributionItemLoader
import com.google.gson.JsonParser
import app.home.HomeViewModel
import app.resource.Resource
import app.sections.AlbumListSection
import app.sections.NewsHeaderSection
import data.source.FetchStrategy
import io.reactivex.Observable
import org.koin.core.context.GlobalContext
import app.radio.RadioLanguageViewModel
import app.section.LandingType
import app.stats.StatsComponent
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer
import java.lang.reflect.Proxy

/** The home pager's pages: HomeViewModel turns the content API's landing sections into pages. */
@RunWith(RobolectricTestRunner::class)
class HomePagesTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    /** The home flow's navigator: these tests open nothing. */
    private val navigator = Proxy.newProxyInstance(
        StatsComponent::class.java.classLoader, arrayOf(StatsComponent::class.java)
    ) { _, method, _ -> throw AssertionError("navigated: ${method.name}") } as StatsComponent

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun loaded(): HomeViewModel {
        val viewModel = HomeViewModel(navigator, RadioLanguageViewModel())
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.contentState.contentData.value != null) break
            Thread.sleep(50)
        }
        return viewModel
    }

    @Test
    fun theLandingSectionsAreThePagesInOrder() {
        val pages = loaded().contentState.contentData.value!!
        // The store section is of no type the home knows, so it makes no page.
        assertEquals(
            listOf(LandingType.NEWS, LandingType.VIDEOS, LandingType.CALENDAR, LandingType.PROMO),
            pages.map { it.landingInfo.landingType },
        )
        assertEquals(listOf(0L, 1L, 2L, 3L), pages.map { it.pageId })
        // The news page's modules, each named by its selection or tag (the teams row by its type, the kept stories by their label).
        assertEquals(listOf("top-stories", "jcom_myNews", "first-team", "women", "academy", "teams", "albums"), pages[0].landingInfo.sections.map { it.id })
    }

    /** The menu opens the home flow anew for each link (TaggedObserver kind 3): its page opens the link's screen. */
    @Test
    fun eachLinkOpensItsScreen() {
        val opened = mutableListOf<String>()
        val navigator = Proxy.newProxyInstance(StatsComponent::class.java.classLoader, arrayOf(StatsComponent::class.java)) { _, method, args ->
            opened.add(method.name + args.orEmpty().toList()); null
        } as StatsComponent
        // the search deep link; the menu's search entry and the home search boxes post the same link (release)
        val links = GlobalContext.get().get<VideoPlayerControls>()
        for (link in listOf("search", "story/story-02", "album/derby-gallery?culture=it-IT", "divavideo/derby-training",
                "youtubevideo/fan-day-vlog?culture=it-IT")) {
            links.setSource(Uri.parse("clubapp://$link"))
            HomeViewModel(navigator, RadioLanguageViewModel())
        }
        // a home page opened again with no new link (the main screen's return) opens none
        HomeViewModel(navigator, RadioLanguageViewModel())
        assertEquals(listOf("openSearchPage[]", "openNewsStory[story-02, null]", "openGalleryDetails[derby-gallery, null]",
            "openVideoBySlug[derby-training, DIVA, null]", "openVideoBySlug[fan-day-vlog, YOUTUBE, it-IT]"), opened)
    }

    /** A news or videos link that comes before the pages have loaded (a cold start's link) moves the pager once they have. */
    @Test
    fun aVideosLinkMovesToTheVideosPageOnceThePagesLoad() {
        GlobalContext.get().get<VideoPlayerControls>().setSource(Uri.parse("clubapp://videos"))
        assertEquals(1L, loaded().pages.value)
    }

    @Test
    fun showMatchesMovesToTheCalendarPage() {
        val viewModel = loaded()
        assertNull(viewModel.pages.value)
        viewModel.showMatches()
        assertEquals(2L, viewModel.pages.value)
    }

    @Test
    fun aTabThatFailedIsLeftOutOnTheNextLoad() {
        val viewModel = loaded()
        // The promo tab (page 3) could not load its promo: it records itself and home reloads.
        viewModel.invalidatedTabIds.add(3L)
        viewModel.contentState.contentData.value = null
        viewModel.refresh(true)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.contentState.contentData.value != null) break
            Thread.sleep(50)
        }
        assertEquals(listOf(0L, 1L, 2L), viewModel.contentState.contentData.value!!.map { it.pageId })
    }

    @Test
    fun theNewsPageLoadsItsHeaderStoryAndItsCarousels() {
        val newsPage = loaded().contentState.contentData.value!![0].landingInfo
        val loader = DistributionItemLoader(GlobalContext.get().get())
        val page = loader.loadItems(newsPage, Observable.just(Unit), FetchStrategy.ONLY_API, FetchStrategy.ONLY_API)
            .filter { it.contentSections is Resource.Success }
            .blockingFirst()
        // The hero module shows the first story of its selection.
        val header = (page.headerSection as Resource.Success).data as NewsHeaderSection
        assertEquals("story-01", header.data.slug)
        // The albums module is the page's one albums carousel, with the selection's albums in order.
        val albums = (page.contentSections as Resource.Success).data!!.filterIsInstance<AlbumListSection>().single()
        val selection = JsonParser.parseString(
            ClubStubServer.defaultData().resolve("content/selections.json").toFile().readText()
        ).asJsonObject.getAsJsonArray("albums").map { it.asString.removePrefix("albums/") }
        assertEquals(selection, albums.data.map { it.slug })
    }

    @Test
    fun contentWaitsUntilThePageMayLoadIt() {
        val newsPage = loaded().contentState.contentData.value!![0].landingInfo
        val page = DistributionItemLoader(GlobalContext.get().get())
            .loadItems(newsPage, Observable.never(), FetchStrategy.ONLY_API, FetchStrategy.ONLY_API)
            .filter { it.headerSection is Resource.Success }
            .blockingFirst()
        assertTrue(page.contentSections is Resource.Loading)
    }
}
