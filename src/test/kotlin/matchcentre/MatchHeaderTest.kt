/*
 * Builds the match centre header (MatchView) from a hand-made PeltaVioMatchUI and checks which
 * child views it fills, shows or hides. Before each test, the app's Koin container is swapped for
 * one that holds only a Vocabulary binding. match() sets the match's pre-match and finished flags.
 * ui() wraps that match with one goal per side and an optional single shoot-out kick. Each test
 * assigns view.match and then reads the header's children by id, so the binding must happen in
 * that assignment.
 */
package matchcentre

import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.category.AccessLevel
import app.category.VideoProvider
import app.dorvania.DorvaNiaUI
import app.entity.LiveAudioEntity
import app.localization.LocalizedStrings
import app.match.MatchUiImpl
import app.peltavio.ItemLists
import app.peltavio.LiveAudioUI
import app.peltavio.PeltaVioMatchUI
import app.peltavio.PeltaVioPenaltyShotUI
import com.jalleria.peltavio.MatchView
import com.jalleria.peltavio.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import translation.model.Vocabulary
import java.util.Date

/** The match centre's header (MatchView): each side's goals under that side, the shoot-out result, and the date before kick-off. */
@RunWith(RobolectricTestRunner::class)
class MatchHeaderTest {
    @Before
    fun koin() {
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        // This container holds a single binding, Vocabulary backed by LocalizedStrings. Anything
        // else the header asks Koin for is absent here.
        startKoin { modules(module { single<Vocabulary> { LocalizedStrings() } }) }
    }

    @After
    fun stop() {
        // Clears this test's container so the next test class starts with no Koin context.
        stopKoin()
    }

    /**
     * The arguments are positional. finished fills two flag slots and sets the status text to "FT"
     * (otherwise ""); preMatch fills one slot. "4-3" is the penalty score asserted later, and "Dec
     * 16" is the date shown before kick-off.
     */
    private fun match(preMatch: Boolean, finished: Boolean) = MatchUiImpl(
        "m-201", "1", "4", "Jalleria", "JAL", "1", "3", "Monteraso", "MON", null, null,
        "Coppa Club", "CC", "", "tmcl-cup-2026", "Jalleria Stadium", "Dec 16", if (finished) "FT" else "",
        "", finished, false, "4-3", preMatch, finished, false, false, false, "m-201",
    )

    /**
     * Home gets one goal (M. Serra, 66') and away gets one (D. Riva, 23'). With shots=true the
     * home list holds one scored kick numbered 1 and the away list stays empty; with shots=false
     * both lists are empty.
     */
    private fun ui(match: MatchUiImpl, shots: Boolean) = PeltaVioMatchUI(
        match,
        listOf(DorvaNiaUI(false, "M. Serra", "M. Serra", false, "66'")),
        listOf(DorvaNiaUI(false, "D. Riva", "D. Riva", false, "23'")),
        ItemLists(if (shots) arrayListOf(PeltaVioPenaltyShotUI(1, true)) else arrayListOf<PeltaVioPenaltyShotUI>(), arrayListOf<PeltaVioPenaltyShotUI>()),
        null, "m-201", false, "Coppa Club", "2026/2027",
        LiveAudioUI(
            "la-1", "Radio", entity = LiveAudioEntity(
                "la-1", "Radio", "", createdBy = null, slug = "radio", contentDate = Date(0), type = "audio",
                videoStatus = "", selfUrl = "", settingsUrl = "", entityCode = "", videoType = VideoProvider.DIVA,
                accessRights = AccessLevel.FREE,
            ), shareContentDescription = "", settingsUrl = "",
        ),
        null, null,
    )

    @Test
    fun aFinishedCupTieWonOnPenalties() {
        val view = MatchView(ApplicationProvider.getApplicationContext(), null)
        // The header is read straight after this assignment, so setting match must fill the views
        // synchronously.
        view.match = ui(match(preMatch = false, finished = true), shots = true)

        // Each side holds exactly one goal row, so goal() returns just that scorer's name with no
        // separator.
        assertEquals("M. Serra", goal(view.findViewById(R.id.homeLayout)!!))
        assertEquals("D. Riva", goal(view.findViewById(R.id.awayLayout)!!))
        assertEquals("4-3", view.findViewById<TextView>(R.id.penaltyScore)!!.text.toString())
        // The penalty view shows because the match is finished and has a penalty score.
        assertEquals(android.view.View.VISIBLE, view.findViewById<android.view.View>(R.id.penaltyView)!!.visibility)
        // Once the match is finished, the date row is GONE, taking no layout space.
        assertEquals(android.view.View.GONE, view.findViewById<TextView>(R.id.date)!!.visibility)
    }

    @Test
    fun beforeKickOffTheDateInsteadOfTheScore() {
        val view = MatchView(ApplicationProvider.getApplicationContext(), null)
        // A pre-match fixture without kicks: the date should replace the score.
        view.match = ui(match(preMatch = true, finished = false), shots = false)

        assertEquals(android.view.View.VISIBLE, view.findViewById<TextView>(R.id.date)!!.visibility)
        assertEquals("Dec 16", view.findViewById<TextView>(R.id.date)!!.text.toString())
        // The score block is INVISIBLE rather than GONE, so it keeps its layout space while
        // hidden.
        assertEquals(android.view.View.INVISIBLE, view.findViewById<android.view.View>(R.id.scores)!!.visibility)
        // With no kicks and the match not finished, the penalty view is removed entirely.
        assertEquals(android.view.View.GONE, view.findViewById<android.view.View>(R.id.penaltyView)!!.visibility)
    }

    /**
     * Reads the goalDescription text of every child row and joins them with the default ", "
     * separator. Two goals would give "A, B" and an empty side gives "". The !! fails if a row
     * lacks that id.
     */
    private fun goal(side: LinearLayout): String =
        (0 until side.childCount).joinToString { side.getChildAt(it).findViewById<TextView>(R.id.goalDescription)!!.text.toString() }
}
