/*
 * Shows a titled block of up to four match results plus a "see more" action that reports the
 * competition id. Setting item fills four fixed row views from the first four matches and shows a
 * placeholder in each slot that has no match. The init block points every row at one shared
 * LastResultsMatchForwarder built from this view, and sets the translated see-more label. The
 * click handlers read item and the listener properties only when a click happens, so listeners may
 * be assigned before or after item.
 */
package com.jalleria.home.calendar.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.calendar.ui.CalendarMatchesUi
import com.jalleria.coreuimatchcenter.results.MatchResultsListItemView
import app.databinding.MatchResultsBinding
import org.koin.core.context.GlobalContext
import app.match.detail.LastResultsMatchForwarder
import java.util.Locale
import app.injection.CompetitionClickListener
import app.match.Match
import app.match.MatchClickListener
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

class CalendarLastResultsView
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : LinearLayout(context, attrs, 0), KoinComponent {
        // The lazy Koin delegate resolves through the getKoin override below on its first read,
        // which happens in init, so Koin must already be started when this view is inflated.
        private val vocabulary: Vocabulary by inject()
        var onMatchClickListener: MatchClickListener? = null
        var seeMoreClickListener: CompetitionClickListener? = null
        // A null value only stores null and leaves the rows showing their previous content. A list
        // of two matches shows the first and second rows, hides the third and fourth rows and
        // shows their placeholders; any match after the fourth is ignored.
        var item: CalendarMatchesUi? = null
            set(value) {
                field = value
                if (value != null) {
                    views.apply {
                        title.text = value.title.uppercase(Locale.getDefault())
                        bindMatch(first, value.matches.getOrNull(0))
                        // This is read after bindMatch has set the row's visibility, so the
                        // placeholder shows exactly when the slot has no match.
                        firstPlaceholder.isVisible = !first.isVisible
                        bindMatch(second, value.matches.getOrNull(1))
                        secondPlaceholder.isVisible = !second.isVisible
                        bindMatch(third, value.matches.getOrNull(2))
                        thirdPlaceholder.isVisible = !third.isVisible
                        bindMatch(fourth, value.matches.getOrNull(3))
                        fourthPlaceholder.isVisible = !fourth.isVisible
                    }
                }
            }

        private val views: MatchResultsBinding

        init {
            // A single forwarder instance serves all four rows, and it is created before
            // inflation.
            val matchForwarder = LastResultsMatchForwarder(this)
            // Passing this as the parent attaches the inflated rows directly as children of this
            // LinearLayout.
            views = MatchResultsBinding.inflate(LayoutInflater.from(context), this)
            orientation = VERTICAL
            views.first.matchClickListener = matchForwarder
            views.second.matchClickListener = matchForwarder
            views.third.matchClickListener = matchForwarder
            views.fourth.matchClickListener = matchForwarder
            views.seeMore.text = vocabulary
                .translate("jcom_seeMore")
                .text
            // Before item is set, a click does nothing.
            views.seeMore.setOnClickListener { item?.let { seeMoreClickListener?.onCompetitionClick(it.competitionId) } }
        }

        // For a null match the row is only hidden, so it keeps whatever match it was given
        // earlier.
        private fun bindMatch(view: MatchResultsListItemView, match: Match?) {
            view.isVisible = match != null
            if (match != null) {
                view.item = match
            }
        }

        // Koin lookups for this view go to the process-wide GlobalContext, which throws if Koin
        // has not been started.
        override fun getKoin(): Koin = GlobalContext.get()
    }
