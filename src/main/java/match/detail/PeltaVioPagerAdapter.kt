/*
 * Creates one page fragment per entry in tabs, choosing the fragment class from each tab's type.
 * getCount reports the size of tabs and getItem indexes it by position. The live and statistics
 * pages get arguments built from the view model at the moment the page is created.
 */
package match.detail

import android.net.Uri
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.os.Bundle
import com.jalleria.peltavio.R
import app.comparison.PeltaVioComparisonFragment
import app.lineup.LineupFragment
import app.telemetry.withAppView
import app.livematch.LiveMatchFragment
import app.livematch.MatchArgumentsInitializer
import app.selvino.PeltaVioFragment2 as MatchInfoFragment
import statistics.MatchStatsArguments
import app.peltavio.stats.MatchStatsFragment
import tabs.MatchTabItem

class PeltaVioPagerAdapter(fragmentManager: FragmentManager, private val viewModel: MatchDetailViewModel) :
    FragmentStatePagerAdapter(fragmentManager, 1) {
    /**
     * Defaults to empty, so the pager reports no pages until a list is assigned.
     */
    var tabs: List<MatchTabItem> = emptyList()

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        return when (tabs[position].tab) {

            MatchTabItem.MatchTabType.LIVE -> {
                LiveMatchFragment().apply {
                    // The live blog address is read from a preferences string resource, with the
                    // language and match slug as arguments, then passed through withAppView and
                    // stored as text.
                    val livestreamUrl =
                        Uri.parse(
                            viewModel.preferencesLazy.value.getString(
                                arrayOf(viewModel.getLanguage(), viewModel.matchSlug),
                                R.string.url_liveblog
                            )
                        )
                            .withAppView()
                            .toString()
                    arguments = Bundle().also(
                        MatchArgumentsInitializer(
                            viewModel.matchSlug ?: "",
                            viewModel.competitionData?.name ?: "",
                            livestreamUrl ?: ""
                        )
                    )
                }
            }

            MatchTabItem.MatchTabType.LINEUPS -> LineupFragment()
            MatchTabItem.MatchTabType.STATISTICS -> MatchStatsFragment().apply {
                // Season dates fall back to an empty string when the state's content value is
                // null.
                arguments = Bundle().also(
                    MatchStatsArguments(
                        viewModel.getState().contentData.value?.seasonDates ?: ""
                    )
                )
            }

            MatchTabItem.MatchTabType.MATCH_INFO -> MatchInfoFragment()
            MatchTabItem.MatchTabType.COMPARISON -> PeltaVioComparisonFragment()

        }
    }
}
