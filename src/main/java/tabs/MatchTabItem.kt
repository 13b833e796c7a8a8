package tabs

import androidx.annotation.DrawableRes
import com.jalleria.R

/** One page of the match centre's pager; the pages stand in the order of [MatchTabType]. */
class MatchTabItem(val tab: MatchTabType) {

    /** The match centre's tabs, each shown by its icon. */
    enum class MatchTabType(@DrawableRes val icRes: Int) {
        LIVE(R.drawable.ic_tab_live),
        LINEUPS(R.drawable.ic_tab_lineups),
        STATISTICS(R.drawable.ic_tab_stats),
        MATCH_INFO(R.drawable.ic_tab_info),
        COMPARISON(R.drawable.ic_tab_comparison)
    }
}
