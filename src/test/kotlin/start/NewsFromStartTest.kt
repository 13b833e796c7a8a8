/*
 * Starts the app as a user would and drives the home page's news, gallery, favourites and video
 * cells by scrolling to them and tapping. It then checks the screen each tap opens, the URL its
 * web view loads, or the text handed to the share chooser. The private helpers share one pattern:
 * idle the paused main looper until a condition holds, because loads answer on other threads.
 * waitFor finds a fragment once it has a view, scrollTo walks every vertical list until a cell
 * type appears, listedSlugs waits for a list to drop its loader row, and sharedText keeps the
 * first activity started.
 */
package start

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.news.ui.ContentItem
import app.newsdetails.NewsDetailsFragment
import app.newsdetails.StoryFragment
import app.ui.fragments.BaseRecyclerFragment
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.coremedia.corealbums.views.AlbumsMediumView
import com.jalleria.coremedia.corenews.views.NewsListView
import com.jalleria.coremedia.corevideo.views.FavouriteNewsView
import com.jalleria.coremedia.corevideo.views.VideoView
import com.jalleria.club.VideoActivity
import org.robolectric.Robolectric
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.gallery.details.GalleryDialogFragment
import com.jalleria.home.news.view.HomeTeamsView
import com.jalleria.home.news.view.NewsCategoryLargeView
import com.jalleria.home.news.view.NewsHeaderView
import com.jalleria.news.list.CategoryNewsListFragment
import com.jalleria.profile.account.AccountFragment
import com.jalleria.news.list.NewsListFragment
import com.jalleria.news.deatils.NewsDetailsContainerFragment
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.FromStart.find
import start.FromStart.idle
import start.FromStart.idleUntil
import start.FromStart.startApp

/** The news and gallery jobs from the app's start: the launcher, the splash, then the taps a user makes on the home page. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NewsFromStartTest {
    /**
     * Each test gets its own server rule; its base() prefixes every URL the tests expect.
     */
    @get:Rule val server = FromStart.Server()

    /** Idles until a fragment of the type shows (the loads answer on other threads). */
    private inline fun <reified T : Fragment> waitFor(activity: MainClubActivity): T? {
        // A fragment counts as shown only once its view exists, so callers can use requireView on
        // the result.
        val shown = { find(T::class.java, activity.supportFragmentManager)?.takeIf { it.view != null } }
        idleUntil { shown() != null }
        return shown()
    }

    /** The home news tab's cell that holds a view of the type, scrolled to as a user does. */
    private fun <T : View> scrollTo(type: Class<T>, activity: MainClubActivity): T {
        val root = activity.window.decorView
        // Waits until either the target or the news header shows, taking the header as the sign
        // that the home page has drawn.
        idleUntil { find(type, root) != null || find(NewsHeaderView::class.java, root) != null }
        // One position a step, the item count read each step: the page's later sections may still be loading. Each page's
        // list is scrolled: the news page's is not always the first the pager holds.
        var position = 0
        // The lambda scrolls as a side effect and then yields false, so idleUntil keeps stepping
        // until the target is found. Each pass moves every list one row further, capped at that
        // list's current last position; for example, with 5 items and position 9, the list scrolls
        // to row 4.
        idleUntil {
            find(type, root) != null ||
                false.also { FromStart.verticalLists(root).forEach { it.scrollToPosition(minOf(position, (it.adapter?.itemCount ?: 0) - 1)) }; position++ }
        }
        // On failure, the error carries every text on screen, which shows where the scrolling
        // stopped.
        return find(type, root) ?: error(StartRunner.textsOnScreen(root).toString())
    }

    /**
     * Gives the slugs of the stub's stories for a tag, in the stub's order, so list assertions
     * compare the whole ordered list.
     */
    private fun stories(tag: String) = FromStart.stubStories(tag).map { it.get("slug").asString }

    private inline fun <reified T : BaseRecyclerFragment<*, *>> listedSlugs(activity: MainClubActivity): List<String> {
        val list = waitFor<T>(activity)!!
        // The list counts as loaded only when it has no "loader_cell_id" row and is not empty.
        // Non-content rows are dropped from the returned slugs.
        idleUntil { list.listAdapter.currentList.none { it.uniqueId == "loader_cell_id" } && list.listAdapter.currentList.isNotEmpty() }
        return list.listAdapter.currentList.mapNotNull { (it.item as? ContentItem)?.entity?.slug }
    }

    /** The text of the share chooser the activity started. */
    private fun sharedText(activity: MainClubActivity): String {
        var chooser: Intent? = null
        // Keeps the first started activity it sees. Each read of nextStartedActivity consumes that
        // activity, so a later read would return the next one or null.
        idleUntil { chooser = chooser ?: shadowOf(activity).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The shared text sits in the chooser's EXTRA_INTENT, not in the chooser intent itself.
        return (chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun theHeaderStorysTapOpensItsPage() {
        val activity = startApp()
        scrollTo(NewsHeaderView::class.java, activity).findViewById<View>(R.id.home_background)!!.performClick()
        assertNotNull(waitFor<NewsDetailsContainerFragment>(activity))
        val page = waitFor<NewsDetailsFragment>(activity)!!
        // The web view's shadow records the last URL it was asked to load; a real load would not
        // happen under Robolectric.
        val web = shadowOf(page.binding.videoView)
        idleUntil { web.lastLoadedUrl != null }
        assertEquals(server.base() + "/en/news/story-01?appview=true", web.lastLoadedUrl)
    }

    @Test
    fun theHeaderStorysShareIconSharesItsLink() {
        val activity = startApp()
        scrollTo(NewsHeaderView::class.java, activity).findViewById<View>(R.id.share_icon)!!.performClick()
        val text = sharedText(activity)
        assertTrue(text, text.contains(server.base() + "/en/news/story-01"))
    }

    @Test
    fun theStoryPagesShareButtonSharesItsLink() {
        val activity = startApp()
        scrollTo(NewsHeaderView::class.java, activity).findViewById<View>(R.id.home_background)!!.performClick()
        val page = waitFor<NewsDetailsFragment>(activity)!!
        // The share tap comes only after pendingUrl is non-empty; the shared text is then checked
        // for the story's link.
        idleUntil { page.pendingUrl.isNotEmpty() }
        page.requireView().findViewById<View>(R.id.search_btn)!!.performClick()
        val text = sharedText(activity)
        assertTrue(text, text.contains(server.base() + "/en/news/story-01"))
    }

    @Test
    fun aCarouselsSeeMoreListsItsCategorysStories() {
        val activity = startApp()
        scrollTo(NewsCategoryLargeView::class.java, activity).binding.seeMoreButton.performClick()
        assertEquals(stories("first-team"), listedSlugs<NewsListFragment>(activity))
    }

    @Test
    fun aVisualStoryOfTheListOpensTheStoryPageOnItsLinkAndSharesIt() {
        val activity = startApp()
        scrollTo(NewsCategoryLargeView::class.java, activity).binding.seeMoreButton.performClick()
        // Called only to wait until the list has loaded before a row is looked up by its title.
        listedSlugs<NewsListFragment>(activity)
        FromStart.tap(FromStart.findText(waitFor<NewsListFragment>(activity)!!.requireView(), "The derby in pictures")!!)
        val page = waitFor<StoryFragment>(activity)!!.requireView()
        val web = shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView))
        idleUntil { web.lastLoadedUrl != null }
        assertEquals(server.base() + "/en/news/visual-stories/visual-story-derby", web.lastLoadedUrl)
        // On the story page, the RefreshButton view is what starts the share, and the text is
        // expected to contain the URL the web view loaded.
        page.findViewById<View>(R.id.RefreshButton)!!.performClick()
        val text = sharedText(activity)
        assertTrue(text, text.contains(web.lastLoadedUrl))
    }

    @Test
    fun aTeamsTileListsItsStoriesUnderItsTitleAndOpensOne() {
        val activity = startApp()
        val teams = scrollTo(HomeTeamsView::class.java, activity)
        // Child 1 of the teams cell is the tile whose stories are tagged "women", as the next
        // assertion expects.
        teams.getChildAt(1).performClick()
        assertEquals(stories("women"), listedSlugs<CategoryNewsListFragment>(activity))
        val list = waitFor<CategoryNewsListFragment>(activity)!!
        assertEquals("Women", list.requireView().findViewById<TextView>(R.id.title)!!.text.toString())
        list.recyclerContentView.contentRecyclerView.getChildAt(0).performClick()
        assertNotNull(waitFor<NewsDetailsContainerFragment>(activity))
    }

    @Test
    fun aNewsListsProfileIconOpensTheAccountPage() {
        val activity = startApp()
        scrollTo(HomeTeamsView::class.java, activity).getChildAt(1).performClick()
        waitFor<CategoryNewsListFragment>(activity)!!.requireView().findViewById<View>(R.id.profile)!!.performClick()
        assertNotNull(waitFor<AccountFragment>(activity))
    }

    @Test
    fun anAlbumsTapOpensItsPageAndAPhotosTheFullScreenPager() {
        val activity = startApp()
        val albums = scrollTo(AlbumsMediumView::class.java, activity)
        albums.binding.recyclerView.getChildAt(0).performClick()
        val page = waitFor<GalleryDetailsFragment>(activity)!!
        val photos = page.recyclerContentView.contentRecyclerView
        idleUntil { photos.childCount > 0 }
        assertEquals("Derby day gallery", page.requireView().findViewById<TextView>(R.id.titleText)!!.text.toString())
        // The "second" view in the first photo row opens the pager on that photo, so the counter
        // reads 2 of the album's 3.
        photos.getChildAt(0).findViewById<View>(R.id.second)!!.performClick()
        val pager = waitFor<GalleryDialogFragment>(activity)!!
        assertEquals("2 / 3", pager.requireView().findViewById<TextView>(R.id.counter)!!.text.toString())
    }

    @Test
    fun aFavouredStoryIsListedUnderTheTabsFavourites() {
        val activity = startApp()
        scrollTo(NewsHeaderView::class.java, activity).findViewById<View>(R.id.favorite)!!.performClick()
        val favourites = scrollTo(FavouriteNewsView::class.java, activity)
        favourites.binding.seeMoreButton.performClick()
        // Only the favoured header story is listed, so favourites hold nothing before the test
        // acts.
        assertEquals(listOf("story-01"), listedSlugs<NewsListFragment>(activity))
    }

    @Test
    fun aFavouriteUntoggledInTheTabsFavouritesLeavesThem() {
        val activity = startApp()
        scrollTo(NewsHeaderView::class.java, activity).findViewById<View>(R.id.favorite)!!.performClick()
        scrollTo(FavouriteNewsView::class.java, activity).findViewById<View>(R.id.favourite_button)!!.performClick()
        // Untoggling the only favourite removes the favourites cell from the page entirely.
        assertTrue(idleUntil { find(FavouriteNewsView::class.java, activity.window.decorView) == null })
    }

    @Test
    fun aStoryFavouredInTheNewsListIsListedUnderTheTabsFavourites() {
        val activity = startApp()
        scrollTo(NewsCategoryLargeView::class.java, activity).binding.seeMoreButton.performClick()
        listedSlugs<NewsListFragment>(activity)
        var cell: View = FromStart.findText(waitFor<NewsListFragment>(activity)!!.requireView(), "Club announces new stadium works")!!
        // Climbs from the matched text up to its list cell, whose favourite button the tap needs.
        while (cell !is NewsListView) cell = cell.parent as View
        cell.findViewById<View>(R.id.favourite_button)!!.performClick()
        // Back from the list returns to the home page, where the favourites cell now shows.
        activity.onBackPressedDispatcher.onBackPressed()
        scrollTo(FavouriteNewsView::class.java, activity).binding.seeMoreButton.performClick()
        assertEquals(listOf("story-05"), listedSlugs<NewsListFragment>(activity))
    }

    @Test
    fun aVideoFavouredOnItsPageIsListedUnderTheVideosTabsOwnVideos() {
        val activity = startApp()
        // Pager item 1 is the videos tab.
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)!!.apply { currentItem = 1 }
        idleUntil { FromStart.findText(pager, "Derby training session") != null }
        FromStart.tap(FromStart.findText(pager, "Derby training session")!!)
        val app = shadowOf(activity.application)
        idleUntil { app.peekNextStartedActivity() != null }
        // Robolectric records the started intent but does not launch it, so the test builds
        // VideoActivity itself from that intent.
        val video = Robolectric.buildActivity(VideoActivity::class.java, app.nextStartedActivity).setup().get()
        idleUntil { "Derby training session" in StartRunner.textsOnScreen(video.window.decorView) }
        video.findViewById<View>(R.id.favorite)!!.performClick()
        // The favourite set in VideoActivity is expected to show in the main activity's own videos
        // cell, which the test scrolls to.
        val mine = scrollTo(VideoView::class.java, activity)
        assertTrue(idleUntil { FromStart.findText(mine, "Derby training session") != null })
        // its row's share badge shares it
        mine.findViewById<View>(R.id.rightBadge)!!.performClick()
        val text = sharedText(activity)
        assertTrue(text, text.contains("derby-training"))
    }

    @Test
    fun theMenusNewsEntryBringsBackTheNewsTab() {
        val activity = startApp()
        // Leaves the news tab first, so that returning to item 0 proves the menu entry switched
        // tabs.
        activity.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = 1
        idle(1000)
        FromStart.menuEntry(activity, "News")
        idleUntil { activity.findViewById<ViewPager2>(R.id.viewPager)?.currentItem == 0 }
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem)
    }
}
