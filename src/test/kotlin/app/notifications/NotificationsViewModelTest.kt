package app.notifications

import analytics.AnalyticsTrackerTest.FirebaseCollector
import org.robolectric.annotation.Config
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingComponent
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.calendar.holder.DayViewHolder
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.databinding.SwitchBaseBinding
import app.notifications.ui.NotificationToggleItem
import app.notifications.ui.NotificationsViewModel
import app.preferences.AppPreferences
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import header.TitleListItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer
import translation.model.Vocabulary

/**
 * The notification settings list through the app's container: a title row, then one switch row per
 * topic of the topics repository; turning a row's switch off opts the topic out and the list shows it
 * off (NotificationSettingsState from app.di11, KoinSetup's FactoryModule); opting in is reported to the analytics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCollector::class])
class NotificationsViewModelTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() = server.close()

    @Test
    fun aSwitchOptsItsTopicOutAndTheListFollows() {
        val gson = Gson()
        val api = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(MatchApi::class.java)
        val vocabulary = GlobalContext.get().get<Vocabulary>()
        ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config", api, ConfigLoader(app, gson),
            ConfigStore(app.getSharedPreferences("config", 0), gson), ConfigMapper(app, gson),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        ).fetchConfig().blockingGet()
        FirebaseApp.initializeApp(app)

        val viewModel = NotificationsViewModel()
        val items = viewModel.getItems()
        items.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        repeat(100) { if (items.value == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        val rows = items.value!!
        assertEquals("Notifications", (rows[0] as TitleListItem).data.title)
        val toggles = rows.drop(1).map { it as NotificationToggleItem }
        assertEquals(listOf("Matches", "News", "Videos", "Offers and promotions"), toggles.map { it.data.title })

        // The news row bound to a switch, as the list binds it; the user turns it off.
        val switch = SwitchCompat(app)
        toggles[1].bind(DayViewHolder(RowBinding(FrameLayout(app).apply { addView(switch) }, switch)), 1)
        assertEquals(true, switch.isChecked)
        switch.isChecked = false

        // The opt-out is stored on the background scheduler; the list follows on the main thread.
        fun enabled() = items.value!!.drop(1).map { (it as NotificationToggleItem).data.isEnabled }
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (enabled() != listOf(true, true, true, true)) return@repeat
            Thread.sleep(20)
        }
        assertEquals(listOf(true, false, true, true), enabled())

        // Turned on again: the opt-in is reported to Firebase Analytics (the tracker's set_notifications event).
        FirebaseCollector.events.clear() // the process's earlier tests' events
        switch.isChecked = true
        assertEquals(listOf("set_notifications" to "news"), FirebaseCollector.events)
    }

    /** The switch row's binding as the list would inflate it. */
    private class RowBinding(frame: FrameLayout, toggle: SwitchCompat) : SwitchBaseBinding(object : DataBindingComponent {}, frame, frame, toggle) {
        override fun setVariable(variableId: Int, value: Any?) = false
        override fun executeBindings() {}
        override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
        override fun invalidateAll() {}
        override fun hasPendingBindings() = false
    }
}
