/*
 * Shows the prematch header for a calendar item: background image, team logos and names, kickoff
 * date, competition and venue, a live countdown, a team selector, two action buttons and an
 * optional last-match card. The constructor inflates the layout, checks each required child,
 * builds the four bindings and attaches click dispatchers. Assigning item then pushes the UI model
 * into those bindings. The countdown timer is the only state kept across calls: each item
 * assignment replaces it, detaching cancels and clears it, and reattaching restarts it from the
 * current item.
 */
package com.jalleria.home.calendar.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.telemetry.CalendarSettings
import app.home2.AlbumActionHandler
import app.match.Match
import app.match.MatchClickListener
import app.match.detail.CalendarMatchListener
import app.match.detail.CountdownTextTimer
import app.match.detail.TabType
import app.home.model.CalendarPrematchHeaderItemUI
import teamselection.OnTeamSelectListener as TeamSelectListener
import app.clicks.ClickDispatcher
import app.clicks.ViewClickHandler
import app.ui.dpToPx
import app.lansavia.BindingAdapters
import translation.model.Vocabulary
import app.livedata.isLandscapeLayout
import app.livedata.isLargeScreen
import com.renrovo.divamobilelib.ui.ClickDispatcher as c_2
import com.jalleria.coreuimatchcenter.view.TeamsSpinner
import com.jalleria.home.R
import app.databinding.BottomSpaceLayoutBinding
import app.databinding.ImagePairBinding
import app.databinding.ImageRowBinding
import app.databinding.LastMatchBinding
import app.databinding.TeamsSpinnerBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Looks up a child by ID and throws with the resource name when it is absent, so a layout mismatch
 * fails during construction with a readable message instead of a later cast or null error.
 */
private fun <T : View> View.requireChild(@IdRes id: Int): T =
    findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class CalendarPrematchHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    var matchClickListener: MatchClickListener? = null
    // The setter does all the binding. A null value is stored but leaves the views showing the
    // previous item, and any non-null assignment also restarts the countdown.
    var item: CalendarPrematchHeaderItemUI? = null
        set(value) {
            field = value
            value?.also { item ->
                controlsBinding.label.text = item.scrollLabel
                // In landscape the last-match card gets 200dp side margins and a 300dp minimum
                // width, applied again on every assignment.
                if(context.isLandscapeLayout()){
                    val params = binding.lastMatch.layoutParams as ViewGroup.MarginLayoutParams
                    params.marginStart =  context.dpToPx(200f).toInt()
                    params.marginEnd =  context.dpToPx(200f).toInt()
                    binding.lastMatch.layoutParams = params
                    binding.lastMatch.minWidth = context.dpToPx(300f).toInt()
                }
                binding.lastMatch.apply {
                    // The card is shown only when the model has a last match and flags it visible,
                    // but the match, even a null one, is passed to the card either way.
                    visibility =
                        if (item.lastMatch != null && item.isLastMatchVisible) View.VISIBLE else View.GONE
                    this.item = item.lastMatch

                }
                BindingAdapters.loadTransformedImage(binding.homeBackground, item.background, if(context.isLargeScreen()) "t_header_wide_desktop_2x" else "t_portrait_mobile_2x/f_auto")

                val match = item.match
                BindingAdapters.loadImageOrPlaceholder(logosBinding.homeTeamLogo, match.homeTeamLogo, R.drawable.team_logo_placeholder)
                BindingAdapters.loadImageOrPlaceholder(logosBinding.awayTeamLogo, match.awayTeamLogo, R.drawable.team_logo_placeholder)
                // Names are stacked on two lines, home team first.
                logosBinding.title.text = "${match.homeTeamName}\n${match.awayTeamName}"
                binding.scoreText.text = match.formattedDate
                detailsBinding.title.text = match.competitionInfo
                (detailsBinding.spacer as TextView).text = match.venue

                // Runs before the remaining views are filled, so a timer left from the previous
                // item is cancelled as soon as a new item arrives.
                startCountdown(item)

                (detailsBinding.spinner as TeamsSpinner).apply {
                    val info = item.teamsInfo
                    // indexOf returns -1 when the selected team is not in the list, and that -1 is
                    // passed to setTeams unchanged.
                    val selectedPosition = info.teams.indexOf(info.selectedTeam)
                    setTeams(selectedPosition, info.teams)
                }
                val liveAudioButton = binding.firstButton
                val isVisible = item.isLiveAudioButtonVisible
                val btnInfo = item.firstButtonInfo
                // Visible when first-button info exists and its type is either not LIVE_AUDIO, or
                // is LIVE_AUDIO with the live-audio flag set. With no info the let yields null,
                // the comparison to true fails and the button is hidden. For example, LIVE_AUDIO
                // with the flag false gives false.
                liveAudioButton.isVisible =
                    btnInfo?.let {
                        (btnInfo.type != TabType.LIVE_AUDIO) || (btnInfo.type == TabType.LIVE_AUDIO) && isVisible
                    } == true
                val statusButton = binding.secondButton
                // The second button shows whenever its info exists, and its text becomes null
                // otherwise.
                statusButton.isVisible = item.secondButtonInfo != null
                liveAudioButton.text = btnInfo?.text
                statusButton.text = item.secondButtonInfo?.text
                // INVISIBLE rather than GONE keeps the selector's space in the layout while it is
                // hidden.
                detailsBinding.spinner.visibility =
                    if (item.isTeamSelector) View.VISIBLE else View.INVISIBLE

                controlsBinding.container.isVisible = item.isArrowDownVisible
                controlsBinding.bottomSpace.isVisible = item.isArrowDownVisible

                // Live audio gets the live background and an audio icon at the end. Every other
                // case, including no button info, gets the ended background and no icons, which
                // also clears an icon left from an earlier item.
                if (btnInfo?.type == TabType.LIVE_AUDIO) {
                    if (!isVisible) {
                        liveAudioButton.visibility = View.GONE
                    }
                    liveAudioButton.setBackgroundResource(R.drawable.live_event)
                    val rightIcon =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_global_audio
                        )!!
                    liveAudioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        rightIcon,
                        null
                    )
                } else {
                    liveAudioButton.setBackgroundResource(R.drawable.live_ended)
                    liveAudioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                }


                // The background image is described by both team names for accessibility.
                val contentDescription = match.homeTeamName + " - " + match.awayTeamName
                binding.homeBackground.contentDescription = contentDescription
            }
        }

    // Assigned once in init and read by the item setter; setting item to its initial null does not
    // run the setter, so it never touches these before they exist.
    private val binding: LastMatchBinding
    private val detailsBinding: TeamsSpinnerBinding
    private val logosBinding: ImagePairBinding
    private val controlsBinding: BottomSpaceLayoutBinding

    // Delegates straight to the spinner, so the listener is stored on the spinner and this view
    // keeps no copy.
    var onTeamSelectListener: TeamSelectListener?
        get() = (detailsBinding.spinner as TeamsSpinner).onTeamSelectListener
        set(value) {
            (detailsBinding.spinner as TeamsSpinner).onTeamSelectListener = value
        }

    // Resolved from Koin lazily, on first access.
    val webUtils: CalendarSettings by inject()
    private val vocabulary: Vocabulary by inject()
    var arrowClickListener: AlbumActionHandler? = null
    var onButtonClickListener: CalendarMatchListener? = null
    // Kept so the next item assignment or a detach can cancel the running timer.
    private var countdownTimer: CountdownTextTimer? = null

    init {
        // Inflates with this view as parent and attaches, so the layout's children become direct
        // children of this ConstraintLayout and findViewById on this view reaches them.
        LayoutInflater.from(context).inflate(R.layout.last_match, this)

        // Every required view is checked in layout order so a missing one is reported by its ID
        requireChild<Barrier>(R.id.barrier)
        // The returned binding is not kept; detailsBinding is bound again later from the whole
        // view.
        TeamsSpinnerBinding.bind(requireChild(R.id.team_selector))
        val countdown = requireChild<TextView>(R.id.countdown)
        val scoreText = requireChild<TextView>(R.id.score_text)
        val firstButton = requireChild<TextView>(R.id.first_button)
        requireChild<Guideline>(R.id.guideline)
        val homeBackground = requireChild<ImageView>(R.id.home_background)
        val lastMatch = requireChild<CalendarLastMatchView>(R.id.last_match)
        val secondButton = requireChild<TextView>(R.id.second_button)
        requireChild<ImageView>(R.id.header_shadow)
        // The space row is optional: it is bound only if present, and its absence is not an error.
        findViewById<View>(R.id.space)?.let { ImageRowBinding.bind(it) }
        ImagePairBinding.bind(requireChild(R.id.team_logos))

        // Built directly from the checked views instead of through a bind call.
        binding =
            LastMatchBinding(
                this,
                countdown,
                scoreText,
                firstButton,
                homeBackground,
                lastMatch,
                secondButton
            )

        detailsBinding = TeamsSpinnerBinding.bind(this)
        logosBinding = ImagePairBinding.bind(this)
        controlsBinding = BottomSpaceLayoutBinding.bind(this)
        // The arrow container, first button and second button each get a dispatcher wrapping this
        // view with its own integer code.
        val clickHandler = c_2(this, 9)
        controlsBinding.container.setOnClickListener(clickHandler)

        // Forwards last-match clicks to whatever matchClickListener holds at click time, so the
        // listener can be set or replaced after construction.
        binding.lastMatch.matchClickListener = object : MatchClickListener {
            override fun onMatchClick(match: Match) {
                matchClickListener?.onMatchClick(match)
            }
        }
        binding.firstButton.setOnClickListener(ViewClickHandler(this, 3))

        binding.secondButton.setOnClickListener(ClickDispatcher(this, 1))
        // On large screens the space row is hidden and the last-match card is anchored below
        // header_anchor instead.
        if(context.isLargeScreen()){
            findViewById<View>(R.id.space)?.visibility = View.GONE
            val layoutParams = binding.lastMatch.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToBottom = R.id.header_anchor
            binding.lastMatch.layoutParams = layoutParams
        }
    }

    // The duration is kickoff time minus the model's current time, floored at zero, so a kickoff
    // already past gives an empty countdown. For example, start 10000 and now 12500 gives 0 rather
    // than -2500. Any running timer is cancelled first so that only one timer writes the countdown
    // text.
    private fun startCountdown(item: CalendarPrematchHeaderItemUI) {
        val startTime = item.matchDate
        val currentTime = item.exactTime.currentTime()
        val duration = maxOf(startTime - currentTime, 0L)
        countdownTimer?.cancel()
        countdownTimer = CountdownTextTimer(binding.countdown, duration,vocabulary).apply { start() }
    }

    // Restarts the countdown after a detach, which cleared the timer. If the setter already
    // started a timer, the null check skips this.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val current = item
        if (countdownTimer == null && current != null) startCountdown(current)
    }

    // Cancels before the superclass call and nulls the field so that onAttachedToWindow knows to
    // start a fresh timer.
    override fun onDetachedFromWindow() {
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDetachedFromWindow()
    }
}
