package gallery

import analytics.AnalyticsTracker
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.config5.ConfigStore
import app.di10.SecondaryModules
import app.di10.ServiceModule
import app.di5.AppModules
import app.di6.appModule as galleryModule
import app.navigation3.AccountService
import app.preferences.AppPreferences
import app.settings.SettingsStore
import com.google.gson.Gson
import com.jalleria.R
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.gallery.details.GalleryDialogFragment
import com.jalleria.navigation.base.FlowFragment
import content.ContentKoin
import media.PlayerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import player.PlayerManager
import org.robolectric.Shadows.shadowOf
import start.FromStart.idleUntil
import stubs.ClubStubServer
import track.TrackEntity

/**
 * The album page (issue 7), opened in the home flow's host (FlowFragment, home_graph) as action_NavMain_to_GalleryDetails opens it
 * (gallery_name, culture): the stub album's title in its header and its photos in a row; a tapped photo opens the
 * full-screen pager (the graph's photoTabsFragment, GalleryDialogFragment) at that photo.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumPageScreenTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    /** The radio's player, which the screens' base reads (no radio plays here). */
    private class Player : PlayerManager {
        override fun getCurrentTrack(): LiveData<TrackEntity?> = MutableLiveData(null)
        override fun getPlaybackState(): LiveData<PlayerState> = MutableLiveData(PlayerState.STATE_NONE)
        override fun play(track: TrackEntity) {}
        override fun setTrack(track: TrackEntity) {}
        override fun pause() {}
        override fun stop() {}
    }

    @Before
    fun start() {
        ContentKoin.start(server)
        val app = ApplicationProvider.getApplicationContext<Application>()
        loadKoinModules(listOf(AppModules.modules, SecondaryModules.secondaryModule, galleryModule, ServiceModule.module,
            module {
                single { ConfigStore(app.getSharedPreferences("config", 0), Gson()) }
                single<SettingsStore> { AppPreferences(app) }
                single<AccountService> { AnalyticsTracker(get()) }
                single<PlayerManager> { Player() }
            }))
    }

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
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.home_graph).apply { setStartDestination(R.id.galleryDetailsFragment) }
        host.navController.setGraph(graph, GalleryDetailsFragment.ArgsFactory.newInstance("derby-gallery", null))
        shadowOf(Looper.getMainLooper()).idle()
        val page = host.childFragmentManager.primaryNavigationFragment as GalleryDetailsFragment
        val list = page.recyclerContentView.contentRecyclerView
        idleUntil { page.listAdapter.currentList.isNotEmpty() }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)

        assertEquals("Derby day gallery", page.requireView().findViewById<TextView>(R.id.titleText)!!.text.toString())
        // the stub album's three photos in one row; its second photo tapped
        assertEquals(1, list.childCount)
        list.getChildAt(0).findViewById<View>(R.id.second)!!.performClick()
        idleUntil { host.childFragmentManager.fragments.any { it is GalleryDialogFragment } }

        val pager = host.childFragmentManager.fragments.filterIsInstance<GalleryDialogFragment>().single()
        assertNotNull(pager.view)
        assertEquals(1, pager.requireView().findViewById<ViewPager>(R.id.pager)!!.currentItem)
        assertEquals("2 / 3", pager.requireView().findViewById<TextView>(R.id.counter)!!.text.toString())
    }
}
