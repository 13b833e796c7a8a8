package video

import android.os.Looper
import app.category.CategoryEntity
import app.category.CategorySlugEntity
import app.config5.ConfigStore
import app.config2.VideoHighlightsMode
import app.di10.NetworkModule
import app.di10.SecondaryModules
import app.di4.ModuleHolder
import app.di5.AppModules
import app.di13.AppModules.appModule as ScreenModule
import app.di.AppModules.appModule as BindingModule
import app.navigation4.FlowViewModel
import app.news.ui.VideoNewsUi
import app.preferences.AppPreferences
import app.search.state.CategoryType
import app.settings.SettingsStore
import app.share.ShareViewModel
import app.video.list.VideoListViewModel
import app.videos.VideosComponent
import com.google.gson.Gson
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer

/**
 * The video list (issue 8): a category's list pages the stub's videos tagged with the category through
 * CategoryVideosSource, and VideoListUiMapper lays them out as the list's cells; a tapped cell opens its video.
 */
@RunWith(RobolectricTestRunner::class)
class VideoListTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<String>()

    private val navigator = object : VideosComponent {
        override fun attach(fragmentHolder: FlowViewModel) {}
        override fun handleBack() = false
        override fun openPaywallAccess(channelId: String?, canTrigger: Boolean) {}
        override fun openVideoHome() {}
        override fun openSmartHighlights(mode: ArrayList<VideoHighlightsMode>) {}
        override fun openVideoDetails(video: VideoEntity) { opened += video.slug }
        override fun openVideoActivity(video: VideoEntity) {}
    }

    @Before
    fun start() {
        ContentKoin.start(server)
        loadKoinModules(listOf(AppModules.modules, SecondaryModules.secondaryModule, NetworkModule.networkModule,
            ModuleHolder.appModule, ScreenModule, BindingModule, module {
                single { ConfigStore(app.getSharedPreferences("config", 0), Gson()) }
                single<SettingsStore> { AppPreferences(app) }
            }))
    }

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aCategorysVideosBecomeTheListsCells() {
        val category = CategoryEntity("Highlights", CategorySlugEntity(null, "highlights"))
        val model = VideoListViewModel(navigator, ShareViewModel(), CategoryType(category, false))
        val cells = model.getState().contentData
        cells.observeForever { }
        model.refresh(true)
        idleUntil { cells.value?.isNotEmpty() == true }

        // the stub's videos tagged "highlights", in its order; a phone lists every third one large, the others small
        val videos = cells.value!!.map { it.item as VideoNewsUi }
        assertEquals(listOf("highlights-jalleria-rovers", "derby-training", "women-cup-final"), videos.map { it.entity.slug })
        assertEquals(listOf("VideoListLargeAdapter", "VideoListAdapter", "VideoListAdapter"),
            cells.value!!.map { it.javaClass.simpleName })

        model.onStopped(videos[1].entity)
        assertEquals(listOf("derby-training"), opened)
    }
}
