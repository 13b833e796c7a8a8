package gallery

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.category.CategoryEntity
import app.category.CategorySlugEntity
import app.search.state.CategoryType
import com.jalleria.R
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.gallery.list.GalleryListFragment
import com.jalleria.navigation.base.FlowFragment
import com.bumptech.glide.Glide
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.FromStart.idleUntil
import stubs.ClubStubServer

/**
 * The album list screen, opened in the home flow's graph (home_graph) as action_NavMain_to_GalleryList opens it (argument
 * screen_type): it lists the stub's albums in its cells, the first large and the others as cards, each with its title,
 * brings the next page when the list's end is in sight, and opens a tapped album's page in its flow.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumListScreenTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() {
        // Glide is one per process: a Glide another test started holds the loaders it built over that test's server
        Glide.tearDown()
        ContentKoin.start(server)
    }

    @After
    fun stop() {
        Glide.tearDown()
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    /** The album list of the stub's "albums" selection, in a flow on home_graph. */
    private fun albumList(): FlowFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = FlowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.home_graph).apply { setStartDestination(R.id.galleryFragment) }
        val args = Bundle().apply { putSerializable("screen_type", CategoryType(CategoryEntity("Galleries", CategorySlugEntity(null, "albums")), true)) }
        host.navController.setGraph(graph, args)
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    @Test
    fun theScreenListsTheStubsAlbumsAndOpensOne() {
        val host = albumList()
        val fragment = host.childFragmentManager.primaryNavigationFragment as GalleryListFragment
        val list = fragment.recyclerContentView.contentRecyclerView
        idleUntil { fragment.listAdapter.currentList.size == 3 }
        // laid out tall enough for every cell
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        // the end of the list in sight, the next page comes too
        idleUntil { fragment.listAdapter.currentList.size == 4 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)

        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title)!!.text.toString() }
        assertEquals(listOf("Derby day gallery", "Women's cup final gallery", "Winter training camp", "Stadium tour"), titles)
        assertEquals(listOf(R.layout.gallery_list_large_list_item, R.layout.gallery_list_small_list_item, R.layout.gallery_list_small_list_item),
            (0 until 3).map { list.adapter!!.getItemViewType(it) })

        // a tapped album opens its page in the flow (GalleryDetailsNavigator)
        list.getChildAt(1).performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is GalleryDetailsFragment }
        assertEquals("women-cup-gallery", (host.childFragmentManager.primaryNavigationFragment as GalleryDetailsFragment).galleryName)
    }

    /** The header's profile icon opens the album overview of the list's screen type. */
    @Test
    fun theProfileIconOpensTheOverview() {
        val host = albumList()
        val first = host.childFragmentManager.primaryNavigationFragment as GalleryListFragment
        first.requireView().findViewById<View>(R.id.profile)!!.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment !== first }
        val overview = host.childFragmentManager.primaryNavigationFragment as GalleryListFragment
        assertEquals("albums", (overview.screenType as CategoryType).category?.slug?.slug)
    }
}
