package settings

import analytics.AnalyticsTracker
import android.app.Application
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
import app.list.SettingsItemUI
import app.navigation3.AccountService
import app.navigation3.EventListener
import app.preferences.AppPreferences
import app.settings.SettingsStore
import com.google.gson.Gson
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.home.settings.SettingsFragment
import content.ContentKoin
import media.PlayerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.PlayerManager
import stubs.ClubStubServer
import track.TrackEntity
import translation.model.Vocabulary
import app.di11.AppModules.module as FactoryModule

/**
 * The settings screen (issue 18) on the app's modules (KoinSetup's FactoryModule gives its list, notifications and
 * environment): opened, it lists the settings' entries under the stub vocabulary's titles, language first, and shows
 * the app's version line.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The radio's player, which the screen's base reads (no radio plays here). */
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
        loadKoinModules(listOf(AppModules.modules, SecondaryModules.secondaryModule, FactoryModule, module(override = true) {
            single { ConfigStore(app.getSharedPreferences("config", 0), Gson()) }
            single<SettingsStore> { AppPreferences(app) }
            single<AccountService> { AnalyticsTracker(get()) }
            single<EventListener>(definition = SettingsStoreDefinition)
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
    fun theScreenListsTheSettingsAndTheVersion() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val settings = SettingsFragment()
        settings.show(activity.supportFragmentManager, "settings")
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (settings.binding?.menu?.items != null) break
            Thread.sleep(50)
        }
        val vocabulary = GlobalContext.get().get<Vocabulary>()
        val rows = settings.binding!!.menu.items!!
        assertEquals(5, rows.size)
        // the rows after the language row, under their vocabulary titles
        assertEquals(
            listOf("jcom_settingsNotifications", "jcom_settingsFeedback", "jcom_settingsShare", "jcom_settingsRate").map { vocabulary.translate(it).standardText },
            rows.drop(1).map { (it.item as SettingsItemUI).title })
        assertEquals(View.VISIBLE, settings.binding!!.appVersionText.visibility)
        assertEquals(vocabulary.translate("jcom_settingsAppVersion").standardText + " " + settings.getVersionName(), settings.binding!!.appVersionText.text.toString())
    }
}
