package analytics

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.config5.ConfigStore
import app.di10.SecondaryModules
import app.di4.SettingsStoreDefinition
import app.di5.AppModules
import app.navigation3.AccountService
import app.navigation3.EventListener
import app.preferences.AppPreferences
import app.settings.SettingsStore
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.gson.Gson
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.home.settings.SettingsFragment
import content.ContentKoin
import media.PlayerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import player.PlayerManager
import stubs.ClubStubServer
import track.TrackEntity
import app.di11.AppModules.module as FactoryModule

/** The settings screen's rate entry opens the store page and sends the rating to the app events logger (EventForwarder). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppEventsTest.EventsCollector::class], instrumentedPackages = ["com.facebook.appevents"])
class AppEventsTest {
    /** Stands in for the Facebook events collector: keeps the events it is sent. */
    @Implements(AppEventsLogger::class)
    class EventsCollector {
        @Implementation
        fun logEvent(eventName: String) {
            events += eventName
        }

        companion object {
            val events = mutableListOf<String>()
        }
    }

    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private class Player : PlayerManager {
        override fun getCurrentTrack(): LiveData<TrackEntity?> = MutableLiveData(null)
        override fun getPlaybackState(): LiveData<PlayerState> = MutableLiveData(PlayerState.STATE_NONE)
        override fun play(track: TrackEntity) {}
        override fun setTrack(track: TrackEntity) {}
        override fun pause() {}
        override fun stop() {}
    }

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun ratingTheAppIsSentAsAnAppEvent() {
        ContentKoin.start(server)
        loadKoinModules(listOf(AppModules.modules, SecondaryModules.secondaryModule, FactoryModule, module(override = true) {
            single { ConfigStore(app.getSharedPreferences("config", 0), Gson()) }
            single<SettingsStore> { AppPreferences(app) }
            single<AccountService> { AnalyticsTracker(get()) }
            // KoinSetup's StartupModule (app.di4) gives the app events' listener so
            single<EventListener>(definition = SettingsStoreDefinition)
            single<PlayerManager> { Player() }
        }))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val settings = SettingsFragment()
        settings.show(activity.supportFragmentManager, "settings")
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (settings.binding?.menu?.items != null) break
            Thread.sleep(50)
        }
        // the last row, "rate", laid out as on a phone's screen
        val menu = settings.binding!!.menu
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 1080, 1920)
        menu.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, store.dataString)
        assertEquals(listOf(AppEventsConstants.EVENT_NAME_RATED), EventsCollector.events)
    }
}
