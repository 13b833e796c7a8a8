package video

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jalleria.navigation.base.FlowFragment
import com.jalleria.videos.details.VideoDetailsFlowFragment
import androidx.recyclerview.widget.RecyclerView
import app.category.CategoryEntity
import app.category.CategorySlugEntity
import app.news.ui.VideoNewsUi
import app.search.state.CategoryType
import com.jalleria.R
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.videos.list.VideosListFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.FromStart.idleUntil
import stubs.ClubStubServer

/**
 * The video list screen as the app's graph opens it: nav_graph's dest_video_list with its screen_type (a
 * category, as the videos tab's category rows hand it; the player page's videos go there with the player's), in the
 * main flow's host. It shows the category's title over the stub's videos tagged with it, as the list's cells; a tapped
 * video opens its page (VideoNavigator.openVideoDetails).
 */
@RunWith(RobolectricTestRunner::class)
class VideosListScreenTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun aCategorysListShowsItsTitleAndVideosAndATappedVideoOpensItsPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = FlowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val category = CategoryEntity("Highlights", CategorySlugEntity(null, "highlights"))
        val graph = host.navController.navInflater.inflate(R.navigation.nav_graph)
        graph.setStartDestination(R.id.dest_video_list)
        host.navController.setGraph(graph, Bundle().apply { putSerializable("screen_type", CategoryType(category, false)) })
        shadowOf(Looper.getMainLooper()).idle()

        val screen = host.childFragmentManager.primaryNavigationFragment as VideosListFragment
        val list = screen.requireView().findViewById<RecyclerView>(R.id.contentRecyclerView)!!
        // loaded: the loader cell gone, the videos' cells in
        idleUntil { screen.listAdapter.currentList.let { it.isNotEmpty() && it.all { cell -> cell.item is VideoNewsUi } } }

        assertEquals("Highlights", screen.requireView().findViewById<TextView>(R.id.title)!!.text.toString())
        val videos = screen.listAdapter.currentList.map { (it.item as VideoNewsUi).entity.slug }
        assertEquals(listOf("highlights-jalleria-rovers", "derby-training", "women-cup-final"), videos)
        // the rows inflate through the videos module's binder: the second, a small row, shows its video's title
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals((screen.listAdapter.currentList[1].item as VideoNewsUi).title, row.findViewById<TextView>(R.id.title)!!.text.toString())

        // a tapped row opens its video's page in the flow
        row.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is VideoDetailsFlowFragment }
        assertEquals(R.id.dest_player_highlights, host.navController.currentDestination!!.id)
        assertEquals("derby-training", host.navController.currentBackStackEntry!!.arguments!!.getString("video"))
    }
}
