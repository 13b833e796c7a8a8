package home

import android.view.KeyEvent
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.home.HomeViewModel
import app.home.items.HomeMyVideoItem
import app.home.items.MediumVideosItem
import app.home.items.VideosCategoriesItem
import app.home.items.VideosHeaderItem
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.ImageCardBindingImpl
import app.databinding.VideoGalleryBinding
import app.databinding.VideoPlayerBinding
import app.databinding.VideoEntitlementBinding
import app.home.items2.LargeCategoryItem
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import start.FromStart.idleUntil
import video.categories.VideoCategoryItemsUi
import app.search.state.CategoryType
import app.home.videos.RowVideoCategoryItemsUi
import app.home2.SectionPresenter
import app.news.list.HomeSectionItem
import app.radio.RadioLanguageViewModel
import app.section.LandingType
import app.share.ShareViewModel
import app.stats.StatsComponent
import com.google.gson.JsonParser
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.home.video.HomeVideoViewModel
import content.ContentKoin
import home.video.KeySubmitListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.ClubStubServer
import java.lang.reflect.Proxy
import android.app.Application

/**
 * The home pager's videos tab: HomeVideoViewModel on the videos page's SectionPresenter, with the mappers of
 * KoinSetup's ProviderModule, BindingModule, FactoryModule and ScreenModule, shows the page's header video and its carousel of stub videos in pages of
 * three, opens a tapped video and hands a typed search to the fragment.
 */
@RunWith(RobolectricTestRunner::class)
class HomeVideoTabTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    /** The home flow's navigator: records the videos it is asked to open. */
    private val opened = mutableListOf<String>()
    private val navigator = Proxy.newProxyInstance(
        StatsComponent::class.java.classLoader, arrayOf(StatsComponent::class.java)
    ) { _, method, args ->
        when (method.name) {
            "openVideo" -> opened.add((args[0] as VideoEntity).slug)
            "openVideosList" -> opened.add("list " + (args[0] as CategoryType).category?.slug?.slug)
            else -> throw AssertionError("navigated: ${method.name}")
        }
        null
    } as StatsComponent

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun videosTab(): HomeVideoViewModel {
        val home = HomeViewModel(navigator, RadioLanguageViewModel())
        idleUntil { home.contentState.contentData.value != null }
        val page = home.contentState.contentData.value!!.single { it.landingInfo.landingType == LandingType.VIDEOS }
        val viewModel = HomeVideoViewModel(navigator, ShareViewModel(), SectionPresenter(home, page.pageId))
        // The tab's list observes its cells, and the page may load its content once it is resumed.
        viewModel.contentState.contentData.observeForever {}
        viewModel.onResume()
        idleUntil { viewModel.contentState.contentData.value?.any { it is HomeSectionItem } == true }
        return viewModel
    }

    private fun layOut(root: View) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        root.layout(0, 0, 1080, root.measuredHeight)
    }

    /** The data bindings of a cell's drawn views, outermost first. */
    private fun bindingsIn(view: View): List<ViewDataBinding> = listOfNotNull(DataBindingUtil.getBinding<ViewDataBinding>(view)) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { bindingsIn(group.getChildAt(it)) } } ?: emptyList())

    /** The stub's videos carrying a tag, in the file's order. */
    private fun stubVideos(tag: String) = JsonParser.parseString(
        ClubStubServer.defaultData().resolve("content/videos.json").toFile().readText()
    ).asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        .filter { video -> video.getAsJsonArray("tags").any { it.asJsonObject["slug"].asString == tag } }
        .map { it["slug"].asString }

    @Test
    fun theVideosPageShowsItsHeaderVideoAndItsCarousel() {
        val viewModel = videosTab()
        val cells = viewModel.contentState.contentData.value!!
        // The search bar, the space, the header video, then the carousel.
        val header = cells.filterIsInstance<VideosHeaderItem>().single().data!!
        assertEquals(stubVideos("highlights").first(), header.video.entity.slug)
        val carousel = cells.filterIsInstance<HomeSectionItem>().single().data as RowVideoCategoryItemsUi
        val pages = carousel.items
        // The carousel's videos in pages of three, the last page holding what is left.
        val videos = stubVideos("videos")
        assertEquals(videos.chunked(3), pages.map { listOfNotNull(it.first, it.second, it.third).map { v -> v.entity.slug } })
        assertTrue(pages.all { it.rowsCount == 3 })

        // A tapped video opens through the home flow's navigator.
        viewModel.onStopped(pages[0].second!!.entity)
        assertEquals(listOf(videos[1]), opened)
    }

    @Test
    fun enterInTheSearchFieldHandsTheTextToTheFragment() {
        val viewModel = videosTab()
        val field = EditText(ApplicationProvider.getApplicationContext())
        field.setText("derby")
        val listener = KeySubmitListener(viewModel, 0)
        // Only the key's release submits.
        assertEquals(false, listener.onKey(field, KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)))
        assertEquals(null, viewModel.errorSubject.value)
        assertEquals(true, listener.onKey(field, KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)))
        assertEquals("derby", viewModel.errorSubject.value)
    }

    @Test
    fun theVideosPageShowsItsCategoriesAndTheirVideos() {
        val viewModel = videosTab()
        val cells = viewModel.contentState.contentData.value!!
        // The small carousel: the stub's interviews as a medium carousel.
        val interviews = cells.filterIsInstance<MediumVideosItem>().single().data!!
        assertEquals(stubVideos("interviews"), interviews.items.map { it.entity.slug })

        val app = ApplicationProvider.getApplicationContext<Application>()
        // The large carousel: the stub's highlights as the latest videos, each card drawn through the home binder.
        val latest = cells.filterIsInstance<LargeCategoryItem>().single()
        val latestHolder = latest.createViewHolder(latest.layoutId, LayoutInflater.from(app), FrameLayout(app))
        latestHolder.binding.setVariable(1, latest.data)
        latestHolder.binding.executePendingBindings()
        latest.bind(latestHolder, 0)
        val latestCards = mutableListOf<VideoEntitlementBinding>()
        idleUntil { layOut(latestHolder.binding.root); latestCards.addAll(bindingsIn(latestHolder.binding.root).filterIsInstance<VideoEntitlementBinding>()); latestCards.isNotEmpty() }
        assertEquals(stubVideos("highlights"), (latest.data as VideoCategoryItemsUi).items.map { it.entity.slug })
        assertEquals((latest.data as VideoCategoryItemsUi).items[0].title, latestCards[0].videoView.text.toString())

        // The categories cell, inflated through the home binder: the landing's categories in two rows of cards.
        val categories = cells.filterIsInstance<VideosCategoriesItem>().single()
        val holder = categories.createViewHolder(categories.layoutId, LayoutInflater.from(app), FrameLayout(app))
        holder.binding.setVariable(1, categories.data)
        holder.binding.executePendingBindings()
        categories.bind(holder, 0)
        val rows = (holder.binding as VideoGalleryBinding).let { listOf(it.firstImage!!, it.thirdImage!!) }
        idleUntil { rows.all { it.adapter!!.itemCount > 0 } }
        layOut(holder.binding.root)
        val cards = rows.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }
        assertEquals(listOf("Highlights", "Full matches", "Interviews"),
            cards.map { (DataBindingUtil.getBinding<ImageCardBindingImpl>(it)!!.titleText as TextView).text.toString() })
        // A card opens its category's videos.
        cards[1].performClick()
        assertEquals(listOf("list fullmatch"), opened)

        // A kept video shows in the "my videos" carousel.
        val kept = (cells.filterIsInstance<VideosHeaderItem>().single().data!!).video.entity
        viewModel.onChanged(kept, true)
        idleUntil { viewModel.contentState.contentData.value!!.any { it is HomeMyVideoItem } }
        val mine = viewModel.contentState.contentData.value!!.filterIsInstance<HomeMyVideoItem>().single()
        assertEquals(listOf(kept.slug), mine.data!!.items.map { it.entity.slug })
        // its cell, inflated through the home binder, hands them to its carousel
        val mineHolder = mine.createViewHolder(mine.layoutId, LayoutInflater.from(app), FrameLayout(app))
        mineHolder.binding.setVariable(1, mine.data)
        mineHolder.binding.executePendingBindings()
        assertEquals(mine.data, (mineHolder.binding as VideoPlayerBinding).video.item)
    }
}
