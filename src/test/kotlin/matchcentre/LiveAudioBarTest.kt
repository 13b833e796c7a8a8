/*
 * Builds a LiveAudioView with no activity or container, gives it an AudioMatchEntity, and checks
 * the side names and the home image it shows.
 */
package matchcentre

import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.radio.AudioMatchEntity
import app.radio.LiveAudioPermission
import com.jalleria.R
import com.jalleria.radio.view.LiveAudioView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The match centre's live-audio bar (LiveAudioView): each side's name beside its crest, a missing crest shows the placeholder. */
@RunWith(RobolectricTestRunner::class)
class LiveAudioBarTest {
    @Test
    fun showsTheMatchSides() {
        val view = LiveAudioView(ApplicationProvider.getApplicationContext(), null)
        // Setting matchInfo alone fills the bar's views; no layout pass or looper idling happens
        // before the checks.
        view.matchInfo = AudioMatchEntity(
            "Jalleria", "Monteraso", null, null, "Coppa Club", "CC", "Jalleria Stadium", "m-201",
            "la-1", "radio", LiveAudioPermission.FREE, "2026/2027", "m-201",
        )
        assertEquals("Jalleria", view.findViewById<TextView>(R.id.audio_home_name)!!.text.toString())
        assertEquals("Monteraso", view.findViewById<TextView>(R.id.audio_away_name)!!.text.toString())
        // The entity has null in its third and fourth places, yet the home image view must still
        // hold a drawable.
        assertNotNull(view.findViewById<ImageView>(R.id.audio_home_logo)!!.drawable)
    }
}
