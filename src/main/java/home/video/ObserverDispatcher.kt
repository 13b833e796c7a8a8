/*
 * Each kind casts the target to a fixed type and handles the value differently. Kind 0 runs a
 * query string as a VIDEO search on HomeVideoFragment, and 1 picks an ImageView's heart icon from
 * a PlayerState. Kind 2 builds lineup rows for a LineupTeamViewModel, 3 sets a NewsDetailsFragment
 * header scene, and any other kind re-applies decorators to a DayView. Target and value are cast
 * without checks, so a mismatched kind or value type throws ClassCastException on the first value.
 */
package home.video

import android.widget.ImageView
import androidx.lifecycle.Observer
import app.ui.fragments.BaseContentFragment
import app.calendar.view.DayView
import com.jalleria.R
import app.home.base.ContentScreenState
import app.calendar.view.DayViewDecorator
import app.icons.LineupsTeam
import app.icons.PeltaVioLineupsFieldUi
import app.databinding2.NewsDetailBinding
import lineup.ui.LineupFieldAdapter
import app.lineup2.LineGroupMapper
import app.lineup2.LineHeaderMapper
import app.lineup2.LineSubgroupMapper
import app.lineup2.LineSummaryMapper
import app.lineup2.LineupTeamViewModel
import app.fragments.StringItem
import java.util.Locale
import media.PlayerState
import app.list.ListItem
import app.newsdetails.NewsDetailsFragment
import app.livedata.hideSoftKeyboard
import app.navigation3.SearchType as NewsFilterType

// Hands each observed value to the target picked by [kind]
class ObserverDispatcher(private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(p0: Any?) {
        when (kind) {
            0 -> {
                with(target as HomeVideoFragment) {
                    // A null value throws here because the cast is to a non-null String.
                    val content = p0 as String
                    activity?.hideSoftKeyboard()
                    searchViewModel.value.submitSearch(content, NewsFilterType.VIDEO)
                    navigator.value.release()
                }
            }

            1 -> {
                with(target as ImageView) {
                    val status = p0 as PlayerState?
                    val resId = when (status) {
                        // These three states (the player's, as PlayerManager posts them) show the selected
                        // image. Null and every other state show the unselected one.
                        PlayerState.STATE_CONNECTING,
                        PlayerState.STATE_BUFFERING,
                        PlayerState.STATE_PLAYING,
                        -> R.drawable.ic_heart_like_selected

                        else -> R.drawable.ic_heart_like_unselected
                    }
                    setImageResource(resId)
                }
            }

            2 -> {
                with(target as LineupTeamViewModel) {
                    val item = p0 as LineupsTeam
                    // The tactical block, a formation header plus the field view, is added only
                    // when both home and away stats are loaded; otherwise the list starts at the
                    // pitch heading.
                    val homeTeam = peltaVioLineupsViewModel.homeStats.value
                    val awayTeam = peltaVioLineupsViewModel.awayStats.value
                    val items = ArrayList<Any>()
                    if (homeTeam != null && awayTeam != null) {
                        val tacticalItems = ArrayList<Any>()
                        val tacticalModel = repositoryLazy.value.getTranslation("jcom_lineupsTacticalModel")
                        // Each character becomes its own part: "433" gives "4-3-3", so the header
                        // reads "<text>: 4-3-3 " with a trailing space. A null formation leaves
                        // nothing after the colon.
                        val formation = item.formation?.toCharArray()
                            ?.joinToString(prefix = "", separator = "-")
                        tacticalItems.add(
                            StringItem("${tacticalModel.standardText}: ${formation ?: ""} ")
                        )
                        val mapper = lineupRepositoryLazy.value
                        // Home and away lines come from each stats object's pitch, not from the
                        // observed item, and each side uses its own mapper pair.
                        val homeLines = mapper.mapPlayers(homeTeam.pitch, LineGroupMapper, LineHeaderMapper)
                        val awayLines = mapper.mapPlayers(awayTeam.pitch, LineSubgroupMapper, LineSummaryMapper)
                        tacticalItems.add(
                            LineupFieldAdapter(
                                PeltaVioLineupsFieldUi(isHomeTeam, homeLines, awayLines),
                                this
                            )
                        )
                        items.addAll(tacticalItems)
                    }
                    // Row order: the uppercased pitch heading, the pitch cells, the uppercased
                    // bench heading, then the bench cells. Uppercasing uses the device's default
                    // locale.
                    val lineupItems = ArrayList<Any>()
                    lineupItems.add(
                        StringItem(
                            repositoryLazy.value.getTranslation("jcom_lineupsPithLineup").standardText
                                .uppercase(Locale.getDefault())
                        )
                    )
                    lineupItems.addAll(buildCells(item.pitch))
                    lineupItems.add(
                        StringItem(
                            repositoryLazy.value.getTranslation("jcom_lineupsBenchLineup").standardText
                                .uppercase(Locale.getDefault())
                        )
                    )
                    lineupItems.addAll(buildCells(item.bench))
                    items.addAll(lineupItems)
                    // The whole list is replaced on each new value.
                    contentState.showContent(items as List<ListItem<*>>)
                }
            }

            3 -> {
                with(target as NewsDetailsFragment) {
                    // A null scene throws at the !! below.
                    val scene = p0 as ContentScreenState.Scene?
                    (binding as NewsDetailBinding).headerContainer.scene = scene!!
                }
            }
            else -> {
                with(target as DayView) {
                    val decorators = p0 as List<DayViewDecorator>?
                    val date = date
                    // The date is read once. If it is null, no decorator applies, but the checked
                    // state and background are still cleared.
                    val applicable = decorators!!.filter {
                        date != null && it.appliesTo(this)
                    }
                    // Each pass runs over all applicable decorators before the next step. So every
                    // beforeUncheck hook sees the view still checked, and every
                    // beforeBackgroundReset hook sees the old background.
                    applicable.forEach { it.onAttach(this) }
                    applicable.forEach { it.beforeUncheck(this) }
                    isChecked = false
                    applicable.forEach { it.beforeBackgroundReset(this) }
                    background = null
                    // Redraws only if at least one applicable decorator asks to draw.
                    if (applicable.any { it.shouldDraw(this) }) {
                        invalidate()
                    }
                }
            }
        }
    }
}
