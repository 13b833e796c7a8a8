/*
 * Renders a match page header: team logos and names, a background image, score, minute and live
 * icon, an events card, a goal list per team, a team spinner and up to two action buttons.
 * Assigning item refreshes all of these from one CalendarMatchHeaderItemUI. The init block
 * inflates CalendarMatchInfoBinding into this layout and binds CalendarMatchDetailsBinding to this
 * same view, and the three details fields all hold that one binding. Click handlers read item and
 * the listener properties when a click happens. On large screens the events card is anchored
 * differently and a different background transformation is requested.
 */
package com.jalleria.home.calendar.views

import app.home2.AlbumActionHandler
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import app.calendar.ui.HomeEventUI as HomeEventUi
import com.jalleria.coreuimatchcenter.view.TeamsSpinner
import com.jalleria.home.R
import app.databinding.AbstractNestedScrollBinding
import databinding.CalendarMatchDetailsBinding
import databinding.CalendarMatchInfoBinding
import org.koin.core.context.GlobalContext
import app.dorvania.DorvaNiaUI
import app.home.model.CalendarMatchHeaderItemUI
import app.match.detail.CalendarMatchListener
import listeners.CardClickListener
import app.match.detail.HomeButtonInfo
import app.match.detail.TabType
import images.loadBackground
import images.loadImage
import teamselection.OnTeamSelectListener
import app.match.Match
import app.match.MatchClickListener
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.livedata.isLargeScreen
import app.telemetry.CalendarSettings
import translation.model.Vocabulary
import app.ui.dpToPx
import app.ui.dpToPxInt as withLocale

class CalendarMatchHeaderView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
    ) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
        val webUtils: CalendarSettings by inject()
        val vocabulary: Vocabulary by inject()

        var arrowClickListener: AlbumActionHandler? = null

        var matchClickListener: MatchClickListener? = null

        var onButtonClickListener: CalendarMatchListener? = null

        // A null value is stored but changes nothing on screen. The first non-null assignment also
        // triggers the lazy lookups of the two goal bindings.
        var item: CalendarMatchHeaderItemUI? = null
            set(value) {
                field = value
                value?.let {
                    topSpaceViews.logoName.text = it.scrollLabel
                    updateLogos(it.match)
                    updateBackground(it.match, it.background)
                    updateHeader(it.match)
                    updateEvents(it.events.orEmpty(), it.isEventsVisible)
                    populateGoals(homeTeamGoalsViews, it.homeGoals, isHome = true)
                    populateGoals(awayTeamGoalsViews, it.awayGoals, isHome = false)
                    // The spinner gets the position of selectedTeam in teams: with teams [A, B, C]
                    // and B selected it gets 1, and if the selected team is not in the list,
                    // indexOf gives -1.
                    val teams = it.teamsInfo.teams
                    (contentViews.spinner as TeamsSpinner).setTeams(
                        teams.indexOf(it.teamsInfo.selectedTeam),
                        teams
                    )
                    // The fourth argument, isLiveAudioButtonVisible, decides whether a LIVE_AUDIO
                    // first button may show. The fifth, isArrowDownVisible, toggles the guide line
                    // and both half-time views.
                    updateButton(it.firstButtonInfo, it.secondButtonInfo, it.isTeamSelector, it.isLiveAudioButtonVisible, it.isArrowDownVisible)
                    // Screen readers announce the background as "home - away".
                    infoViews.homeBackground.contentDescription =
                        it.match.homeTeamName + " - " + it.match.awayTeamName
                }
            }

        // This property has no backing field; it reads and writes the spinner's own listener, so
        // it works only after init has bound the spinner.
        var onTeamSelectListener: OnTeamSelectListener?
            get() = (contentViews.spinner as TeamsSpinner).onTeamSelectListener
            set(value) {
                (contentViews.spinner as TeamsSpinner).onTeamSelectListener = value
            }

        private val infoViews: CalendarMatchInfoBinding
        private val contentViews: CalendarMatchDetailsBinding
        // teamsViews and topSpaceViews are the same object as contentViews; the separate names
        // only group which views each helper touches.
        private val teamsViews: CalendarMatchDetailsBinding
        private val topSpaceViews: CalendarMatchDetailsBinding

        init {
            infoViews = CalendarMatchInfoBinding.inflate(LayoutInflater.from(context), this)
            // bind(this), not inflate, wraps views already under this layout instead of creating
            // new ones.
            contentViews = CalendarMatchDetailsBinding.bind(this)
            teamsViews = contentViews
            topSpaceViews = contentViews

            topSpaceViews.guideLine.setOnClickListener { arrowClickListener?.onArrowClick() }
            infoViews.firstButton.setOnClickListener {
                // The handler passes the button's info together with item.entity, and does nothing
                // while item or that button's info is null.
                item?.let { item -> item.firstButtonInfo?.let { onButtonClickListener?.onButtonClick(it, item.entity) } }
            }
            infoViews.secondButton.setOnClickListener {
                item?.let { item -> item.secondButtonInfo?.let { onButtonClickListener?.onButtonClick(it, item.entity) } }
            }

            infoViews.events.cardClickListener =
                object : CardClickListener {
                    override fun onCardClick() {
                        item?.let {
                            matchClickListener?.onMatchClick(it.match)
                        }
                    }
                }
            // hide on large screens
            if (context.isLargeScreen()) {
                findViewById<View>(R.id.guidline)?.isVisible = false
                val layoutParams = infoViews.events.layoutParams as ConstraintLayout.LayoutParams
                // Reassigning layoutParams applies the new anchor below top_background; only
                // mutating the object would not request a new layout.
                layoutParams.topToBottom = R.id.top_background
                infoViews.events.layoutParams = layoutParams
            }
        }

        // The lookup is lazy so it runs after construction. findViewById!! throws if the id is
        // absent, while a view without a binding yields null, which makes populateGoals skip that
        // team.
        private val homeTeamGoalsViews: AbstractNestedScrollBinding? by lazy {
            DataBindingUtil.getBinding<AbstractNestedScrollBinding>(findViewById<View>(R.id.event_scroll_layout_first_team)!!)
        }

        private val awayTeamGoalsViews: AbstractNestedScrollBinding? by lazy {
            DataBindingUtil.getBinding<AbstractNestedScrollBinding>(findViewById<View>(R.id.event_scroll_layout)!!)
        }

        override fun getKoin(): Koin = GlobalContext.get()

        private fun updateLogos(match: Match) {
            teamsViews.homeTeamLogo.loadImage(match.homeTeamLogo, R.drawable.no_team_logo)
            teamsViews.awayTeamLogo.loadImage(match.awayTeamLogo, R.drawable.no_team_logo)
        }

        private fun updateBackground(
            match: Match,
            imageUrl: String
        ) {
            // The transformation string is picked by screen size and sent to loadBackground
            // together with the URL.
            val transformation =
                if (context.isLargeScreen()) {
                    "t_header_wide_desktop_2x"
                } else {
                    "t_portrait_mobile_2x/f_auto"
                }
            infoViews.homeBackground.loadBackground(imageUrl, transformation)
            // Home and away names share one TextView, one name per line.
            teamsViews.teamNames.text =
                match.homeTeamName + "\n" + match.awayTeamName
        }

        private fun updateHeader(match: Match) {
            contentViews.note.text = match.competitionInfo
            (contentViews.details as TextView).text = match.venue

            infoViews.score.match = match
            infoViews.setTexts(match)
            infoViews.liveIcon.isVisible = match.isLive
        }

        private fun CalendarMatchInfoBinding.setTexts(match: Match) {
            val text = match.matchMinute
            time.text = text
            time.setTextColor(context.withLocale(R.color.ink_50))
        }

        private fun updateEvents(
            list: List<HomeEventUi>,
            isVisible: Boolean
        ) {
            // The list is assigned even when the card is hidden, so it is current if a later item
            // makes the card visible.
            infoViews.events.item = list
            infoViews.events.isVisible = isVisible
        }

        private fun updateButton(
            info: HomeButtonInfo?,
            audioInfo: HomeButtonInfo?,
            shouldEnable: Boolean,
            shouldUpdateColors: Boolean,
            isLive: Boolean
        ) {
            // The first button shows when info is non-null and its type is not LIVE_AUDIO, or its
            // type is LIVE_AUDIO and shouldUpdateColors is true. For example, LIVE_AUDIO with
            // shouldUpdateColors false hides it.
            infoViews.firstButton.isVisible = info != null &&
                (info.type != TabType.LIVE_AUDIO || info.type == TabType.LIVE_AUDIO && shouldUpdateColors)
            infoViews.secondButton.isVisible = audioInfo != null
            (contentViews.spinner as TeamsSpinner).isInvisible = !shouldEnable
            topSpaceViews.guideLine.isVisible = isLive
            topSpaceViews.firstHalfTime.isVisible = isLive
            topSpaceViews.secondHalfTime.isVisible = isLive
            infoViews.firstButton.text = info?.text
            infoViews.secondButton.text = audioInfo?.text
            // Both branches set the background and the end drawable, so a reused view does not
            // keep the audio icon from an earlier LIVE_AUDIO item. getDrawable!! throws if the
            // resource cannot be loaded.
            if (info?.type == TabType.LIVE_AUDIO) {
                infoViews.firstButton.setBackgroundResource(R.drawable.background_box_white)
                infoViews.firstButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.drawable.ic_audio_live)!!,
                    null
                )
            } else {
                infoViews.firstButton.setBackgroundResource(R.drawable.background_button_white_player)
                infoViews.firstButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
        }

        private fun populateGoals(
            views: AbstractNestedScrollBinding?,
            items: List<DorvaNiaUI>,
            isHome: Boolean
        ) {
            // A missing binding means no goals are shown for that team, and no error is raised.
            if (views == null) {
                return
            }
            // Clearing first keeps repeated item assignments from stacking duplicate goal rows.
            views.container.removeAllViews()
            val scrollView = views.scrollView
            if (isHome) {
                // The home list puts its scrollbar on the left.
                scrollView.verticalScrollbarPosition = View.SCROLLBAR_POSITION_LEFT
                if (context.isLargeScreen()) {
                    scrollView.setPaddingRelative(context.dpToPx(0.0F).toInt(), 0, 0, 0)
                    views.container.setPaddingRelative(
                        context.dpToPx(0.0F).toInt(),
                        0,
                        0,
                        0
                    )
                } else {
                    scrollView.setPaddingRelative(context.dpToPx(0.0F).toInt(), 0, 0, 0)
                    views.container
                        .setPaddingRelative(context.dpToPx(0.0F).toInt(), 0, 0, 0)
                }
            } else {
                if (context.isLargeScreen()) {
                    scrollView.setPaddingRelative(
                        0,
                        0,
                        context.dpToPx(0.0F).toInt(),
                        0
                    )
                    views.container
                        .setPaddingRelative(
                            0,
                            0,
                            context.dpToPx(0.0F).toInt(),
                            0
                        )
                } else {
                    scrollView.setPaddingRelative(
                        0,
                        0,
                        context.dpToPx(0.0F).toInt(),
                        0
                    )
                    views.container
                        .setPaddingRelative(
                            0,
                            0,
                            context.dpToPx(0.0F).toInt(),
                            0
                        )
                }
            }
            // One row is inflated per goal, in list order, from the home or away layout. The !!
            // lookups throw if that layout lacks the time or description TextView.
            for (goal in items) {
                val view =
                    View.inflate(
                        context,
                        if (isHome) R.layout.event_goal_item_home else R.layout.event_goal_item_away,
                        null
                    )
                view.findViewById<TextView>(R.id.time_event_text_view)!!.text = goal.minute
                view.findViewById<TextView>(R.id.description_event_text_view)!!.text = goal.playerName
                views.container.addView(view)
            }
        }
    }
