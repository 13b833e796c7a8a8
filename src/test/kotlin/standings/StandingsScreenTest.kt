package standings

import android.os.Bundle
import android.os.Looper
import android.widget.Spinner
import com.jalleria.coreuimatchcenter.R
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.fragments.ContentItem
import app.home.base.ContentScreenState
import com.bumptech.glide.Glide
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.standings.StandingsContainerFragment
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
 * The standings screen: StandingsContainerFragment with the arguments its navigators pass (team_slug,
 * competition_id), on the app's modules and the stub's teams and feed: the team picked in the spinner, one tab a
 * visible season, and the season's table on its page.
 */
@RunWith(RobolectricTestRunner::class)
class StandingsScreenTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        Glide.tearDown() // the crests loaded through the app's Glide module, bound to this test's server
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun theMensLeagueTableOnItsSeasonsTab() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = StandingsContainerFragment().apply {
            arguments = Bundle().apply { putString("team_slug", "men"); putString("competition_id", "tmcl-league-2026") }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        idleUntil { screen.childFragmentManager.fragments.filterIsInstance<StandingsTableFragment>().firstOrNull()
            ?.dataViewModel?.contentState?.contentData?.value != null }
        val model = screen.dataViewModel.contentState.contentData.value!!
        assertEquals("men", model.selectedTeam.slug)
        assertEquals(model.competitions.size, screen.binding.viewPager.adapter!!.itemCount)
        assertEquals(model.competitions.indexOfFirst { it.id == "tmcl-league-2026" }, screen.binding.viewPager.currentItem)

        val table = screen.childFragmentManager.fragments.filterIsInstance<StandingsTableFragment>().single()
        // the page's table: the season's rows from the feed, the container's team highlighted
        idleUntil { table.dataViewModel.contentState.contentData.value != null }
        assertEquals(ContentScreenState.Scene.CONTENT, table.dataViewModel.contentState.scene.value)
        val rows = table.dataViewModel.contentState.contentData.value!!.map { (it as ContentItem).item }
        assertEquals(listOf("Jalleria FC"), rows.filter { it.isJuventusTeam }.map { it.name })
        assertEquals(listOf("1", "2", "3", "4"), rows.map { it.rank })

        // the women's team picked in the spinner: the screen shows its seasons (and stops there)
        screen.binding.teamsSpinner.requireViewById<Spinner>(R.id.sp_teams).setSelection(1)
        idleUntil { screen.dataViewModel.contentState.contentData.value?.selectedTeam?.slug == "women" }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals("women", screen.dataViewModel.contentState.contentData.value!!.selectedTeam.slug)
        assertEquals(screen.dataViewModel.competitions.size, screen.binding.viewPager.adapter!!.itemCount)
        // the pager follows the women's seasons alone: the men's page callback went with their adapter
        val callbacks = ViewPager2::class.java.getDeclaredField("mExternalPageChangeCallbacks").apply { isAccessible = true }.get(screen.binding.viewPager)
        assertEquals(1, (callbacks.javaClass.getDeclaredField("mCallbacks").apply { isAccessible = true }.get(callbacks) as List<*>).count { it is TeamPageChangeListener })
    }
}
