package standings

import androidx.viewpager2.widget.ViewPager2
import app.competitions.Competition
import com.jalleria.standings.StandingsContainerFragment

/** The standings pager's page changes: the selected season becomes the view model's current one. */
class TeamPageChangeListener(
    private val fragment: StandingsContainerFragment,
    private val competitions: List<Competition>
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        competitions.getOrNull(position)?.let { fragment.dataViewModel.currentSeasonId = it.id }
    }
}
