/*
 * Displays the last match as a card: team names, logos, a translated title and a ScoreView. The
 * constructor inflates calendar_last_match into this view and collects its children into a
 * binding, failing early if any child is missing. Setting item fills the binding. The card is made
 * clickable only for matches that have a match room.
 */
package com.jalleria.home.calendar.views

import com.jalleria.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.CalendarLastMatchBinding
import app.listeners.ClickDispatcher
import com.jalleria.coreuimatchcenter.results.ScoreView
import app.lansavia.BindingAdapters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.match.Match
import app.match.MatchClickListener
import translation.model.Vocabulary
import androidx.viewbinding.ViewBindings

class CalendarLastMatchView : ConstraintLayout, KoinComponent {

    /**
     * Injected lazily through Koin and used for the title text on each bind.
     */
    private val vocabulary by inject<Vocabulary>()

    private val binding: CalendarLastMatchBinding
    private val clickListener = ClickDispatcher(this, 5)

    var matchClickListener: MatchClickListener? = null

    /**
     * Setting null stores it but leaves the views showing the previous match.
     */
    var item: Match? = null
        set(value) {
            field = value
            value?.also { match ->
                with(binding) {
                    homeName.text = match.homeTeamName
                    awayName.text = match.awayTeamName
                    lastMatchTitle.text = vocabulary.translate("jcom_lastMatch").standardText
                    homeLogo.run { BindingAdapters.loadImage(this, match.homeTeamLogo, R.drawable.team_placeholder_16_9) }
                    awayLogo.run { BindingAdapters.loadImage(this, match.awayTeamLogo, R.drawable.team_placeholder_16_9) }
                    score.match = match
                    // Setting null for matches without a room also removes a listener left over
                    // from an earlier match.
                    getRoot().setOnClickListener(if (match.hasMatchRoom) clickListener else null)
                }
            }
        }

    /**
     * Delegates with a default style attribute of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated with this view as parent, so the lookups below search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.calendar_last_match, this)
        // Each required child is looked up by id, and a missing one throws NullPointerException
        // with the resource name.
        val awayLogo = ViewBindings.findChildViewById(this, R.id.image_away_team_logo) as ImageView?
                ?: throw missingViewError(R.id.image_away_team_logo)
        val awayName = ViewBindings.findChildViewById(this, R.id.name_away_team) as TextView?
                ?: throw missingViewError(R.id.name_away_team)
        val homeLogo = ViewBindings.findChildViewById(this, R.id.image_home_team_logo) as ImageView?
                ?: throw missingViewError(R.id.image_home_team_logo)
        val homeName = ViewBindings.findChildViewById(this, R.id.name_home_team) as TextView?
                ?: throw missingViewError(R.id.name_home_team)
        val separator = ViewBindings.findChildViewById(this, R.id.score_layout) as View?
                ?: throw missingViewError(R.id.score_layout)
        val lastMatchTitle = ViewBindings.findChildViewById(this, R.id.active_competition) as TextView?
                ?: throw missingViewError(R.id.active_competition)
        val score = ViewBindings.findChildViewById(this, R.id.last_match) as ScoreView?
                ?: throw missingViewError(R.id.last_match)
        // The arguments must follow the order of CalendarLastMatchBinding's constructor
        // parameters; the score_layout view is passed in the separator slot.
        binding = CalendarLastMatchBinding(this, awayLogo, awayName, homeLogo, homeName, separator, lastMatchTitle, score)
    }

    /**
     * Only builds the exception; each caller throws it.
     */
    private fun missingViewError(id: Int) =
            NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
