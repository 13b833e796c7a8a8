package settings

import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatSpinner
import androidx.databinding.DataBindingComponent
import app.calendar.holder.DayViewHolder
import app.databinding.SpinnerBaseBinding
import app.list.LanguageSettingsItem
import app.list.SettingsViewModel
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer

/**
 * The settings screen's list on the app's modules: the entries of the settings data provider under the stub's
 * vocabulary, the language first as a spinner row over the config's languages; choosing Italian sends "it" to the
 * screen's language events (SettingsFragment stores it).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsLanguageTest {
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
    fun theLanguageRowSendsTheChosenLanguage() {
        val viewModel = SettingsViewModel()
        viewModel.items.observeForever { }
        repeat(100) { if (viewModel.items.value == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        val rows = viewModel.items.value!!
        assertEquals(5, rows.size)
        val language = rows[0] as LanguageSettingsItem
        val chosen = mutableListOf<String>()
        viewModel.languageEvents.observeForever { chosen += it }

        val spinner = AppCompatSpinner(app)
        language.bind(DayViewHolder(RowBinding(LinearLayout(app), FrameLayout(app), spinner)), 0)
        assertEquals(listOf("eng", "ita", "ita"), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        spinner.setSelection(1)
        // laid out as on screen, so the spinner has its selected view when it tells the listener
        spinner.measure(0, 0)
        spinner.layout(0, 0, 400, 100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("it", chosen.last())
    }

    /** The language row's binding as the list would inflate it. */
    private class RowBinding(container: LinearLayout, frame: FrameLayout, spinner: AppCompatSpinner) :
        SpinnerBaseBinding(object : DataBindingComponent {}, container, container, frame, spinner) {
        override fun setVariable(variableId: Int, value: Any?) = false
        override fun executeBindings() {}
        override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
        override fun invalidateAll() {}
        override fun hasPendingBindings() = false
    }
}
