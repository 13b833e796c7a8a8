package start

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.coremedia.corealbums.views.AlbumsMediumView
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.gallery.list.GalleryListFragment
import org.junit.Rule
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.FromStart.find
import start.FromStart.idleUntil

/** The gallery jobs from the app's start: the launcher, the splash, then the taps a user makes on the home page. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class GalleriesFromStartTest {
    @get:Rule val server = FromStart.Server()

    /** The home news tab's albums carousel, scrolled to as a user does. */
    private fun albums(activity: MainClubActivity): AlbumsMediumView {
        val root = activity.window.decorView
        idleUntil { find(RecyclerView::class.java, root) { (it.layoutManager as? LinearLayoutManager)?.canScrollVertically() == true } != null }
        // the pager's pages' lists each scrolled (the news page's is not always the first the pager holds)
        var position = 0
        idleUntil {
            FromStart.verticalLists(root).forEach { it.scrollToPosition(minOf(position, (it.adapter?.itemCount ?: 0) - 1)) }
            position++
            find(AlbumsMediumView::class.java, root) != null
        }
        return find(AlbumsMediumView::class.java, root)!!
    }

    /** The album list that the home albums carousel's see-more opens. */
    private fun albumList(activity: MainClubActivity): View {
        albums(activity).binding.seeMoreButton.performClick()
        // the list shows once its last stub album does
        idleUntil { find(GalleryListFragment::class.java, activity.supportFragmentManager)?.view?.let { FromStart.findText(it, "Stadium tour") } != null }
        return find(GalleryListFragment::class.java, activity.supportFragmentManager)!!.requireView()
    }

    @Test
    fun theHomeAlbumsSeeMoreListsTheStubsAlbums() {
        val page = albumList(FromStart.startApp())
        for (title in listOf("Derby day gallery", "Women's cup final gallery", "Winter training camp", "Stadium tour"))
            assertNotNull(title, FromStart.findText(page, title))
    }

    @Test
    fun anAlbumOfTheListOpensItsPage() {
        val activity = FromStart.startApp()
        FromStart.tap(FromStart.findText(albumList(activity), "Stadium tour")!!)
        assertTrue(idleUntil {
            find(GalleryDetailsFragment::class.java, activity.supportFragmentManager)?.view?.findViewById<TextView>(R.id.titleText)?.text?.toString() == "Stadium tour"
        })
    }
}
