package teams

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.competitions.Player.PlayerPosition
import app.teams.models.PlayerInfo
import com.jalleria.teams.views.details.PlayerHeaderView
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The player page's header on the app's container: a squad member's age in whole years (one less
 * before this year's birthday), his height in metres, and only the links he has.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerHeaderViewTest {

    private fun member(birthday: Long, height: String?, shop: String?) = PlayerInfo(
        "marco-rossi", "Marco", "Rossi", "1", null, null, "player", null, shop, true, false, "p-1", "Italy",
        birthday, PlayerPosition.GOALKEEPER, null, height, "marco-rossi", null,
    )

    @Test
    fun theHeaderShowsAgeHeightAndOnlyTheLinksThePlayerHas() {
        val view = PlayerHeaderView(ApplicationProvider.getApplicationContext<Application>(), null)
        val now = Calendar.getInstance()
        val birthdayTomorrow = Calendar.getInstance().apply { add(Calendar.YEAR, -30); add(Calendar.DAY_OF_YEAR, 1) }
        // on the year's last day "tomorrow" falls in the next year: the age is then whole already
        val expectedAge = if (birthdayTomorrow[Calendar.YEAR] == now[Calendar.YEAR] - 30) 29 else 30
        view.item = member(birthdayTomorrow.timeInMillis, "185", "https://shop.example/rossi")

        assertEquals("1m85", view.binding.value1.text.toString())
        assertTrue(view.binding.title.text.toString().endsWith("($expectedAge)"))
        assertEquals("Marco Rossi", view.binding.label1.text.toString())
        assertEquals("Goalkeeper", view.binding.label3.text.toString())
        assertEquals(View.INVISIBLE, view.binding.icon2.visibility)
        assertEquals(View.VISIBLE, view.binding.icon3.visibility)

        view.item = member(0L, "tall", null)
        assertEquals("", view.binding.value1.text.toString())
        assertEquals(View.GONE, view.binding.row2.visibility)
        assertEquals(View.INVISIBLE, view.binding.icon3.visibility)
    }
}
