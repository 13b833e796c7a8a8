/*
 * Renders one match as a score card with team badges, competition, status, venue, and either a
 * live minute or a date. Setting item fills the inflated score_card children through
 * ScoreCardBinding and hands the match to the embedded ScoreView. It then refreshes the drawable
 * state so that state-aware drawables pick up the live, result or default state. It attaches the
 * shared click handler only when the match has a match room. Koin must be running when the view is
 * constructed, since the Vocabulary delegate captures the global instance then.
 */
package com.jalleria.coreuimatchcenter.results

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.jalleria.coreuimatchcenter.R
import images.loadImage
import app.match.ClickHandler
import app.match.Match
import app.match.MatchClickListener
import app.peltavio.binding2.ScoreCardBinding
import translation.model.Vocabulary
import java.util.Locale
import androidx.viewbinding.ViewBindings

/**
 * Item view for a match results list item
 */
class MatchResultsListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), org.koin.core.component.KoinComponent {

    companion object {
        /**
         * Custom drawable states merged in onCreateDrawableState. Each array holds one attribute,
         * so one extra slot in the state array is enough.
         */
        private val LIVE_STATE = intArrayOf(R.attr.state_live)
        private val RESULT_STATE = intArrayOf(R.attr.state_result)
        private val DEFAULT_STATE = intArrayOf(R.attr.state_default)
    }

    // Resolved lazily from the root scope captured at construction time
    private val vocabulary: Vocabulary by run {
        val scope = getKoin()
        lazy { scope.get(Vocabulary::class, null, null) as Vocabulary }
    }
    private val binding: ScoreCardBinding

    /**
     * Assigning null only stores it: the texts, images and click listener from the last match stay
     * as they were.
     */
    var item: Match? = null
        set(value) {
            field = value
            value?.let {
                // Runs after the field is assigned, so that onCreateDrawableState reads the new
                // match rather than the previous one.
                refreshDrawableState()
                binding.run {
                    // Falls back to series when competitionInfo is empty. For example, an empty
                    // competitionInfo with series "Premier" shows "PREMIER". Upper-casing uses the
                    // device's default locale.
                    subtitle.text = (if (it.competitionInfo.isNotEmpty()) it.competitionInfo
                    else it.series).uppercase(Locale.getDefault())
                    score.match = it
                    status.text = it.matchStatusLabel.uppercase(Locale.getDefault())
                    caption.text = it.venue.uppercase(Locale.getDefault())
                    badge.loadImage(it.homeTeamLogo, R.drawable.team_logo_placeholder)
                    secondBadge.loadImage(it.awayTeamLogo, R.drawable.team_logo_placeholder)
                    // A live match shows the translated live label followed by the minute, so the
                    // label "LIVE" with minute 67 gives "LIVE 67". Other matches show the
                    // formatted date in upper case.
                    time.text = if (it.isLive) {
                        "${vocabulary.get("jcom_resultsLiveLabel").standardText} ${it.matchMinute}"
                    } else {
                        it.formattedDate.uppercase(Locale.getDefault())
                    }
                    statusDivider.visibility = if (it.isLive) View.VISIBLE else View.GONE
                }
                // A match without a match room gets a null listener. This also clears a handler
                // left over from an earlier item when the view is reused.
                if (it.hasMatchRoom) {
                    setOnClickListener(itemClickHandler)
                } else {
                    setOnClickListener(null)
                }
            }
        }

    var matchClickListener: MatchClickListener? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.score_card, this)

        val iconView = ViewBindings.findChildViewById(root, R.id.badge) as ImageView?
        val nameView = ViewBindings.findChildViewById(root, R.id.team_name) as TextView?
        val guideline = ViewBindings.findChildViewById(root, R.id.guideline) as Guideline?
        val subtitleView = ViewBindings.findChildViewById(root, R.id.subtitle) as TextView?
        val secondaryIconView = ViewBindings.findChildViewById(root, R.id.team_logo) as ImageView?
        val secondaryNameView = ViewBindings.findChildViewById(root, R.id.team_name_secondary) as TextView?
        val divider = ViewBindings.findChildViewById(root, R.id.divider) as View?
        val scoreView = ViewBindings.findChildViewById(root, R.id.score_view) as ScoreView?
        val statusView = ViewBindings.findChildViewById(root, R.id.status) as TextView?

        if (nameView == null ||
            subtitleView == null ||
            guideline == null ||
            iconView == null ||
            secondaryNameView == null ||
            secondaryIconView == null ||
            divider == null ||
            scoreView == null ||
            statusView == null
        ) {
            // The message names only one missing view, the first absent one in the when's order,
            // even if several are missing.
            throw NullPointerException(
                "Missing required view with ID: ${
                    resources.getResourceName(
                        when {
                            iconView == null -> R.id.badge
                            nameView == null -> R.id.team_name
                            guideline == null -> R.id.guideline
                            subtitleView == null -> R.id.subtitle
                            secondaryIconView == null -> R.id.team_logo
                            secondaryNameView == null -> R.id.team_name_secondary
                            divider == null -> R.id.divider
                            scoreView == null -> R.id.score_view
                            statusView == null -> R.id.status
                            else -> -1
                        }
                    )
                }"
            )
        }

        binding = ScoreCardBinding(
            this,
            iconView,
            nameView,
            subtitleView,
            secondaryIconView,
            secondaryNameView,
            divider,
            scoreView,
            statusView
        )

        // The background resource is the same for every item; only the drawable state changes per
        // match.
        setBackgroundResource(R.drawable.card_background)
    }

    override fun getKoin(): org.koin.core.Koin = org.koin.core.context.GlobalContext.get()

    /**
     * Asks the superclass for one spare slot and fills it with exactly one custom state. Live
     * takes precedence over finished, so a match flagged as both gets LIVE_STATE. With no item
     * set, DEFAULT_STATE is used.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        when {
            item?.isLive == true -> View.mergeDrawableStates(drawableState, LIVE_STATE)

            item?.isFinished == true -> View.mergeDrawableStates(drawableState, RESULT_STATE)

            else -> View.mergeDrawableStates(drawableState, DEFAULT_STATE)
        }

        return drawableState
    }

    /**
     * One handler instance serves every match this view shows and is attached or removed in the
     * item setter.
     */
    private val itemClickHandler = ClickHandler(this, 0)
}
