package app.callbacks

import app.competitions.Competition
import app.lineup.NewsPagerAdapter
import com.jalleria.home.calendar.views.CalendarCompetitionsView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import soccer.standings.SoccerStandingStage
import io.reactivex.functions.Function

/**
 * An R8 lambda group: [kind] picks the lambda, [target] is what it captured. Kind 7: the home calendar's standings of
 * one competition (app.matches.LoadCompetitions) answer a failed load with the competition's stage without groups, so
 * the other competitions still show. Kind 9: the home calendar's competition tabs (name and crest). Kind 10: LineupFragment's tabs, each titled with its team's name.
 */
@Suppress("UNCHECKED_CAST")
class ActionCallback2<T>(private val target: Any?, private val kind: Int) : Function<Throwable, T>, TabLayoutMediator.TabConfigurationStrategy {
    override fun apply(error: Throwable): T = when (kind) {
        7 -> {
            val competition = target as Competition
            Pair(competition, SoccerStandingStage(competition.id, emptyList(), null)) as T
        }
        else -> throw error
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            10 -> tab.text = (target as Lazy<NewsPagerAdapter>).value.items[position].label
            9 -> CalendarCompetitionsView.bindTab(target as CalendarCompetitionsView, tab, position)
        }
    }
}
