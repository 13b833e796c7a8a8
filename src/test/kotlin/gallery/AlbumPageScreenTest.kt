/*
 * Drives the album page inside a real fragment host under Robolectric. An activity is set up and a
 * FlowFragment is added as its primary navigation fragment. The home graph is then inflated with
 * its start destination switched to the album page, so the page opens directly with the arguments
 * ArgsFactory builds. After idling the main looper, the test waits for the adapter to receive
 * items, then measures and lays out the RecyclerView at a fixed size so it creates its row views.
 * A click on the row's second photo must add a GalleryDialogFragment whose pager and counter point
 * at that photo.
 */
package gallery

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.fragment.app.FragmentActivity
import com.jalleria.R
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.gallery.details.GalleryDialogFragment
import com.jalleria.navigation.base.FlowFragment
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * The album page, opened in the home flow's host (FlowFragment, home_graph) as action_NavMain_to_GalleryDetails opens it
 * (gallery_name, culture): the stub album's title in its header and its photos in a row; a tapped photo opens the
 * full-screen pager (the graph's photoTabsFragment, GalleryDialogFragment) at that photo.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumPageScreenTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun theAlbumsPhotosShowAndATappedOneOpensThePager() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = FlowFragment()
        // commitNow attaches the host at once, so its navController exists when the graph is set
        // on the next lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // With the album page as start destination, setGraph opens it directly, and the arguments
        // passed to setGraph become its arguments.
        val graph = host.navController.navInflater.inflate(R.navigation.home_graph).apply { setStartDestination(R.id.galleryDetailsFragment) }
        host.navController.setGraph(graph, GalleryDetailsFragment.ArgsFactory.newInstance("derby-gallery", null))
        // Runs the main-thread work that navigation posted, so the page fragment is committed
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val page = host.childFragmentManager.primaryNavigationFragment as GalleryDetailsFragment
        val list = page.recyclerContentView.contentRecyclerView
        // The adapter gets its list asynchronously from the loaded album, so the check polls until
        // the list has items.
        idleUntil { page.listAdapter.currentList.isNotEmpty() }
        // A RecyclerView creates child views only after measure and layout; without these calls
        // childCount stays 0. The exact 1080 by 3000 size gives the row room to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)

        assertEquals("Derby day gallery", page.requireView().findViewById<TextView>(R.id.titleText)!!.text.toString())
        // the stub album's three photos in one row; its second photo tapped
        assertEquals(1, list.childCount)
        // The view with id second is the middle of the row's three photos, which is index 1 in the
        // album.
        list.getChildAt(0).findViewById<View>(R.id.second)!!.performClick()
        // The pager fragment is added to the host after the click, so the check polls the host's
        // fragments for it.
        idleUntil { host.childFragmentManager.fragments.any { it is GalleryDialogFragment } }

        val pager = host.childFragmentManager.fragments.filterIsInstance<GalleryDialogFragment>().single()
        assertNotNull(pager.view)
        // The pager's currentItem is zero-based, so 1 is the second photo; the counter shows the
        // same photo one-based as 2 of the album's 3.
        assertEquals(1, pager.requireView().findViewById<ViewPager>(R.id.pager)!!.currentItem)
        assertEquals("2 / 3", pager.requireView().findViewById<TextView>(R.id.counter)!!.text.toString())
    }
}
