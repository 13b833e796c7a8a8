/*
 * Drives search end to end under Robolectric with the paused main looper: each test starts the app
 * through FromStart, reaches SearchFragment from the drawer entry or the home tab's EditText,
 * submits a query by setting text and sending Enter, then polls with idleUntil until the expected
 * texts appear. searchScreen returns the fragment only once its view exists, so callers can use
 * its binding and requireView. seeMoreOfTheSearchFor opens a section's full list and keeps the
 * activity in a lateinit field, which the back test reads afterwards.
 */
package start

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.newsui.SearchFragment
import com.jalleria.club.MainClubActivity
import com.jalleria.gallery.list.GalleryListFragment
import com.jalleria.news.list.NewsListFragment
import org.junit.Rule
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.FromStart.find
import start.FromStart.idleUntil
import ui.binding.SearchFragmentBinding

/** Search from the app's start, reached as a user reaches it: the drawer's Search entry, the home tab's search box. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SearchFromStartTest {
    /**
     * As a JUnit rule it wraps each test, so every test sees the stub's data and hits.
     */
    @get:Rule val server = FromStart.Server()

    private fun searchScreen(activity: MainClubActivity): SearchFragment {
        // The fragment can be found before its view is created, so this waits for the view and not
        // just the fragment.
        idleUntil { find(SearchFragment::class.java, activity.supportFragmentManager)?.view != null }
        return find(SearchFragment::class.java, activity.supportFragmentManager)!!
    }

    private fun enter(input: EditText, query: String) {
        input.setText(query)
        // Only a key-up Enter event is dispatched, right after the text is set.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    /** The screen's texts show each of these (its lists scrolled as a user swipes). */
    private fun shows(screen: SearchFragment, vararg texts: String) = idleUntil {
        texts.all { FromStart.findText(screen.requireView(), it) != null }
    }

    /** The drawer's Search entry, tapped. */
    private fun searchFromTheMenu(activity: MainClubActivity): SearchFragment {
        FromStart.menuEntry(activity, "Search")
        return searchScreen(activity)
    }

    /** The see-more of the search result's section that shows the title (the screen's list's cell that holds it). */
    private fun seeMoreOf(screen: SearchFragment, title: String): View {
        // Asserting first means the findText below cannot return null for the title.
        assertTrue(shows(screen, title))
        var cell: View = FromStart.findText(screen.requireView(), title)!!
        // Climbs parents until cell's parent is a direct child of the binding's content. Cell is
        // then that child's item, the section holding the title, so "See more" is found in this
        // section and not in another one. If the title is not under content, the climb reaches a
        // non-View parent and the cast throws.
        while ((cell.parent as View).parent !== (screen.binding as SearchFragmentBinding).content) cell = cell.parent as View
        return FromStart.findText(cell, "See more")!!
    }

    @Test
    fun theMenusSearchEntryOpensSearchWhoseQueryShowsTheStubsHits() {
        val activity = FromStart.startApp()
        val screen = searchFromTheMenu(activity)
        // the empty query: the landing page's suggestions
        assertTrue(shows(screen, "News", "Videos"))
        // The query replaces the empty one and swaps the suggestions for the hits.
        enter((screen.binding as SearchFragmentBinding).input, "derby")
        assertTrue(shows(screen, "Derby training session", "Training report ahead of the derby", "Derby day gallery"))
    }

    @Test
    fun theHomeSearchBoxsQueryOpensSearchOnItsHitsOrTheNoResultText() {
        val activity = FromStart.startApp()
        // The home box appears only once the start-up has shown the home screen, so this waits for
        // an EditText before typing into it.
        idleUntil { find(EditText::class.java, activity.window.decorView) != null }
        enter(find(EditText::class.java, activity.window.decorView)!!, "derby")
        val screen = searchScreen(activity)
        assertTrue(shows(screen, "Training report ahead of the derby"))
        // A second query, made on the search screen's own input, to which the stub returns no
        // hits.
        enter((screen.binding as SearchFragmentBinding).input, "zzz")
        assertTrue(shows(screen, "No results for your search"))
    }

    /** Typed without Enter, the home box's text is searched three seconds after the last edit. */
    @Test
    fun theHomeSearchBoxsTypedTextIsSearchedOnceTheTypingStops() {
        val activity = FromStart.startApp()
        idleUntil { find(EditText::class.java, activity.window.decorView) != null }
        find(EditText::class.java, activity.window.decorView)!!.setText("derby")
        // Moves the paused clock 3000 ms ahead with no Enter sent, so only the delayed search can
        // open the screen.
        FromStart.idle(3000)
        assertTrue(shows(searchScreen(activity), "Training report ahead of the derby"))
    }

    /** The screen that the see-more of the drawer search's section showing hit opens for the query "derby". */
    private lateinit var activity: MainClubActivity

    /**
     * Sets the activity field, so any test that reads activity must call this first or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private fun seeMoreOfTheSearchFor(hit: String, type: Class<out Fragment>): View {
        activity = FromStart.startApp()
        val screen = searchFromTheMenu(activity)
        enter((screen.binding as SearchFragmentBinding).input, "derby")
        FromStart.tap(seeMoreOf(screen, hit))
        // Waits for the opened list's view, as searchScreen does for the search screen.
        idleUntil { find(type, activity.supportFragmentManager)?.view != null }
        return find(type, activity.supportFragmentManager)!!.requireView()
    }

    @Test
    fun theAlbumsSeeMoreListsTheQuerysAlbums() {
        val albums = seeMoreOfTheSearchFor("Derby day gallery", GalleryListFragment::class.java)
        assertTrue(idleUntil { FromStart.findText(albums, "Derby day gallery") != null })
        // The absent title shows that the album list is filtered to the query rather than listing
        // every album.
        assertNull(FromStart.findText(albums, "Stadium tour"))
    }

    @Test
    fun backFromTheAlbumListReturnsToTheSearch() {
        val albums = seeMoreOfTheSearchFor("Derby day gallery", GalleryListFragment::class.java)
        assertTrue(albums.isShown)
        // Back should pop the list and leave the search screen shown again.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(idleUntil { find(SearchFragment::class.java, activity.supportFragmentManager)?.view?.isShown == true })
    }

    @Test
    fun theStoriesSeeMoreListsTheQuerysStories() {
        val stories = seeMoreOfTheSearchFor("Training report ahead of the derby", NewsListFragment::class.java)
        assertTrue(idleUntil { FromStart.findText(stories, "Training report ahead of the derby") != null })
        // As with the albums, another story's title must be missing from the filtered list.
        assertNull(FromStart.findText(stories, "Women's side top the table"))
    }
}
