package pager

import app.competitions.Competition
import com.jalleria.standings.StandingsContainerFragment

/**
 * The screens' pager restores (an R8 lambda group); [kind] selects the screen. The page to show is
 * read when the runnable is made, before the pager's first layout reports its first page.
 */
class ViewPagerRestoreRunnable(private val kind: Int, private val target: Any, private val value: Any) : Runnable {
    private val seasonId = if (kind == 9) (target as StandingsContainerFragment).dataViewModel.currentSeasonId else null

    override fun run() {
        when (kind) {
            // the standings pager: the season saved or asked for, when the team has it
            9 -> {
                val index = (value as List<*>).indexOfFirst { (it as Competition).id == seasonId }
                if (index >= 0) (target as StandingsContainerFragment).binding.viewPager.setCurrentItem(index, false)
            }
        }
    }
}
