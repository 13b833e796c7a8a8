/*
 * Binds a match model into the child views of an inflated header, then animates those same views
 * from a collapse progress value. Assigning match fills the text, logos, score, status styling and
 * penalty data, and rebuilds both goal lists. A null match leaves earlier text in place but clears
 * the goal lists and hides the penalty area. applyProgress is called separately: at progress 0
 * every offset is 0, every scale is 1 and every alpha is 1, and larger values move, shrink and
 * fade the views. If the view has no size yet, it waits for a layout.
 */
package com.jalleria.peltavio

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.doOnNextLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.jalleria.coreuimatchcenter.results.ScoreView
import app.peltavio.binding.MatchResultBinding
import app.dorvania.DorvaNiaUI
import app.lansavia.BindingAdapters
import app.peltavio.PeltaVioMatchUI
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.ui.dpToPx
import androidx.viewbinding.ViewBindings.findChildViewById
import translation.model.Vocabulary

class MatchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Text, images and styling are written only for a non-null value. The goal lists, the penalty
     * visibility and the penalty shots are reset on every assignment, null included.
     */
    var match: PeltaVioMatchUI? = null
        set(value) {
            field = value

            if (value != null) {
                binding.homeTitle.text = value.competitionName
                binding.statusView.text = value.match.venue

                BindingAdapters.loadImage(binding.homeLogo, value.match.homeTeamLogo, R.drawable.ic_default_football_club)
                BindingAdapters.loadImage(binding.awayLogo, value.match.awayTeamLogo, R.drawable.ic_default_football_club)

                binding.scores.match = value

                // Before kick-off the status label has no icon and uses the body colour. Any other
                // state puts the live dot on its left and uses the live colour.
                if (value.match.isPreMatch) {
                    binding.matchStatusLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    binding.matchStatusLabel.setTextColor(
                        ContextCompat.getColor(binding.matchStatusLabel.context, R.color.text_body_primary)
                    )
                } else {
                    binding.matchStatusLabel.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(binding.matchStatusLabel.context, R.drawable.ic_live_dot),
                        null,
                        null,
                        null
                    )
                    binding.matchStatusLabel.setTextColor(
                        ContextCompat.getColor(binding.matchStatusLabel.context, R.color.live)
                    )
                }

                binding.matchStatusLabel.text = value.match.matchStatusLabel

                // isInvisible keeps the layout space of the score and status, so nothing shifts
                // when they show after kick-off.
                listOf(binding.scores, binding.matchStatusLabel).forEach {
                    it.isInvisible = value.match.isPreMatch
                }

                // The penalty text is written only when the match is finished and both penalty
                // scores are non-empty. Otherwise the previous text stays, although the penalty
                // view is hidden below whenever the match is not finished.
                if (value.match.isFinished &&
                    value.match.homeTeamPenaltyScore.isNotEmpty() &&
                    value.match.awayTeamPenaltyScore.isNotEmpty()
                ) {
                    binding.penaltyView.penaltyScore.text = value.match.penaltyResult
                }

                binding.preMatchSeparator.isVisible = value.match.isPreMatch
                binding.preMatchSeparator.text = vocabulary.get("jcom_preGameSeparator").text

                binding.date.isVisible = value.match.isPreMatch
                binding.date.text = value.match.formattedDate
            }

            // Both lists are emptied first, so assigning the same match again does not stack
            // duplicate goal rows.
            binding.awayLayout.removeAllViews()
            binding.homeLayout.removeAllViews()
            value?.let { matchReport ->
                matchReport.awayTeamGoals.forEach {
                    binding.awayLayout.addView(createEventView(it))
                }

                // The home side's goals are mirrored toward the centre.
                matchReport.homeTeamGoals.forEach {
                    val goalEvent = createEventView(it)
                    goalEvent.apply {
                        // Flipping the whole row mirrors its layout. The minute and description
                        // are flipped back so their text reads normally, and the description is
                        // end-aligned so that after the double flip it sits on the centre side.
                        scaleX = -1f
                        requireViewById<TextView>(R.id.minute).scaleX = -1f
                        requireViewById<TextView>(R.id.goalDescription).apply {
                            scaleX = -1f
                            textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                            gravity = Gravity.END
                        }
                    }
                    binding.homeLayout.addView(goalEvent)
                }
            }

            // Shown only when isFinished is true; a null match hides it.
            binding.penaltyView.isVisible = value?.match?.isFinished == true
            binding.penaltyView.penaltyShots = value?.penaltiesShots
        }

    /**
     * Resolved through Koin on first access, which happens in the match setter.
     */
    private val vocabulary: Vocabulary by inject()

    /**
     * Inflates match_view directly into this view and looks up each child by id. The two
     * guidelines and the barrier are only checked for presence and are not kept. Because this runs
     * during construction, a layout missing any listed id throws there.
     */
    private val binding: MatchResultBinding = run {
        LayoutInflater.from(context).inflate(R.layout.match_view, this)
        // Fails on the first required child view that the layout does not contain
        fun <T : View> requireView(id: Int): T =
            findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        val homeLayout = requireView<LinearLayout>(R.id.homeLayout)
        val awayLogo = requireView<ImageView>(R.id.awayLogo)
        requireView<Guideline>(R.id.centerGuideline)
        val homeTitle = requireView<TextView>(R.id.homeTitle)
        val date = requireView<TextView>(R.id.date)
        requireView<Guideline>(R.id.endGuideline)
        requireView<Barrier>(R.id.goalsBarrier)
        val awayLayout = requireView<LinearLayout>(R.id.awayLayout)
        val homeLogo = requireView<ImageView>(R.id.homeLogo)
        val matchStatusLabel = requireView<TextView>(R.id.matchStatusLabel)
        val penaltyView = requireView<PeltaVioPenaltyView>(R.id.penaltyView)
        val preMatchSeparator = requireView<TextView>(R.id.preMatchSeparator)
        val scores = requireView<ScoreView>(R.id.scores)
        val statusView = requireView<TextView>(R.id.statusView)
        val guideline = requireView<Guideline>(R.id.guideline)
        MatchResultBinding(
            this,
            homeLayout,
            awayLogo,
            homeTitle,
            date,
            awayLayout,
            homeLogo,
            matchStatusLabel,
            penaltyView,
            preMatchSeparator,
            scores,
            statusView,
            guideline
        )
    }

    private val logos: Array<ImageView>
        get() = arrayOf(binding.homeLogo, binding.awayLogo)

    /**
     * Read from resources on every access rather than cached.
     */
    private val toolbarHeight: Int
        get() = resources.getDimensionPixelSize(R.dimen.toolbar_height)

    fun createEventView(event: DorvaNiaUI): View {
        return View.inflate(context, R.layout.match_event_layout, null).apply {
            requireViewById<TextView>(R.id.minute).text = event.minute
            requireViewById<TextView>(R.id.goalDescription).text = event.goalLabel
        }
    }

    /**
     * Adds the view's top, bottom and the toolbar height, divides the sum by 2.1, subtracts that
     * from this view's height and scales by progress. For example, height 600, top 100, bottom 200
     * and toolbar 140 give 440 / 2.1 ≈ 209.5, so progress 0.5 yields about 195 px.
     */
    fun computeParallaxOffset(view: View, progress: Float): Float {
        val centeredViewY = view.top + view.bottom + toolbarHeight
        return (height - (centeredViewY / 2.1f)) * progress
    }

    fun applyProgress(progress: Float) {
        when {
            // A zero size means the view has not been measured yet, so the same progress is
            // applied again after the next layout.
            width == 0 || height == 0 -> doOnNextLayout { applyProgress(progress) }
            else -> {
                binding.homeLogo.apply {
                    val imageTranslationY = computeParallaxOffset(this, progress)
                    // Inside apply, width is the home logo's width. The integer difference is
                    // divided by 4 before progress scales it: a guideline at 300 px and a 100 px
                    // logo give 50 px at progress 1. The away logo is moved by the same amount in
                    // the opposite direction.
                    val parallaxTranslation = ((binding.guideline.left - width) / 4 * progress)
                    translationY = imageTranslationY
                    binding.awayLogo.translationY = imageTranslationY

                    translationX = parallaxTranslation
                    binding.awayLogo.translationX = -parallaxTranslation
                }

                binding.scores.apply {
                    translationY = computeParallaxOffset(this, progress)

                    // At progress 1 the scores and both logos shrink to 0.6 of their size.
                    val scale = 1 - (0.4f * progress)
                    scaleX = scale
                    scaleY = scale
                }

                logos.forEach {
                    val progressScale = 1 - (0.4f * progress)
                    it.scaleX = progressScale
                    it.scaleY = progressScale
                }

                binding.homeTitle.alpha = 1 - progress
                binding.statusView.alpha = 1 - progress

                binding.awayLayout.alpha = 1 - progress
                binding.homeLayout.alpha = 1 - progress

                binding.penaltyView.applyProgress(progress)

                // The score gap starts at 14 dp and grows by up to 30 dp. Both dp values are
                // truncated to whole pixels before progress scales the second one.
                val scoreSeparator = context.dpToPx(14f).toInt()
                val scoreSeparatorPadding =
                    scoreSeparator + (progress * context.dpToPx(30f).toInt())
                binding.scores.scoreSeparatorPadding = scoreSeparatorPadding.toInt()

                // The status label follows the scores' vertical offset, not its own, and drops up
                // to 32 dp further.
                val awayTitleTranslation =
                    computeParallaxOffset(binding.scores, progress)
                val awayTitleDelta = context.dpToPx(32f).toInt() * progress
                binding.matchStatusLabel.translationY = awayTitleTranslation + awayTitleDelta

                binding.preMatchSeparator.translationY =
                    computeParallaxOffset(binding.preMatchSeparator, progress)
            }
        }
    }
}
