/*
 * Builds the fixed header above the standings list. init inflates the header layout without
 * attaching it, adds it as the child of this FrameLayout and then fills its six column titles from
 * a Vocabulary obtained through Koin. The texts are read once at construction, and nothing here
 * refreshes them later.
 */
package com.jalleria.coreuimatchcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.jalleria.coreuimatchcenter.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

class StandingsHeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), KoinComponent {

    /**
     * Koin's inject is lazy, so this resolves on first access in attachBinding, and Koin must
     * already be started when the view is inflated.
     */
    private val vocabulary by inject<Vocabulary>()

    init {
        // Inflating with attachToRoot false and then calling addView gives the same hierarchy as
        // attaching, and the returned header root is the view that attachBinding searches.
        attachBinding(
                activity = LayoutInflater.from(context).let { inflater ->
                    inflater.inflate(
                            R.layout.layout_standings_header, this, false
                    ).also { binding ->
                        addView(binding)
                    }
                }
        )
    }

    /**
     * All six columns are looked up before any text is set, so a missing id throws before the
     * header is partly filled. Each title is then read from the vocabulary by its own key.
     */
    private fun attachBinding(activity: View) {
        val drawView = findRequiredView<TextView>(activity, R.id.standings_draw)
        val loseView = findRequiredView<TextView>(activity, R.id.standings_lose)
        val playedView = findRequiredView<TextView>(activity, R.id.standings_played)
        val pointsView = findRequiredView<TextView>(activity, R.id.standings_points)
        val teamView = findRequiredView<TextView>(activity, R.id.standings_team)
        val winView = findRequiredView<TextView>(activity, R.id.standings_win)

        with(teamView) {
            text = vocabulary["jcom_standings"].text
        }
        with(pointsView) {
            text = vocabulary["jcom_standingsPoints"].text
        }
        with(playedView) {
            text = vocabulary["jcom_standingsPlayed"].text
        }
        with(winView) {
            text = vocabulary["jcom_standingsWin"].text
        }
        with(drawView) {
            text = vocabulary["jcom_standingsDraw"].text
        }
        with(loseView) {
            text = vocabulary["jcom_standingsLose"].text
        }
    }

    // Looks up a child view of the inflated header, failing with the resource name when it is missing.
    private fun <T : View> findRequiredView(root: View, id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
