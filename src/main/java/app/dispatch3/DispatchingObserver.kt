package app.dispatch3

import androidx.lifecycle.Observer
import app.list.ListItem
import app.category.AlbumEntity
import app.category.NewsItem
import app.stats.StatsComponent
import databinding.FragmentMainBinding as MainDrawerHolder
import app.databinding2.StoryBinding
import app.matches.entities.Match
import app.entity.StatValue
import app.livedata.setValueOrEmpty
import app.peltavio.PeltaVioStatGroupUi
import app.navigation4.BaseContentView as BaseNavigator
import app.navigation4.FlowViewModel
import app.newsdetails.StoryFragment
import app.newsui.SearchFragment
import helpers.ArgsHelper
import com.google.android.gms.internal.pal.C_2
import com.google.android.gms.internal.pal.J_2
import com.google.android.gms.internal.pal.Ua_2
import com.google.android.gms.internal.pal.t9_2
import com.jalleria.club.MainClubActivity
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.radio.service.RadioService
import com.jalleria.teams.TeamsTabType.RoleType
import app.stats2.TeamsListViewModel
import app.teams.playerlist.PlayerItem
import app.teams.SquadStats as TeamUi
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.home.settings.SettingsFragment

/**
 * [Observer] che inoltra ogni valore al gestore scelto da [kind], con [target] come destinatario.
 */
public class DispatchingObserver(
    public val target: Any,
    public val kind: Int,
) : Observer<Any?> {

    /**
     * The target and the value are cast without checks, so each kind needs a target and value of
     * the type its branch expects, or the first emission throws ClassCastException. Any kind not
     * listed falls through to the function branch at the end.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun onChanged(value: Any?) {
        when (kind) {
            // The emitted value is not read. Each emission inflates the graph again and sets it on
            // the host's nav controller, replacing the current graph.
            0 -> {
                val activity = target as MainClubActivity
                val navController = activity.navHost.navController
                val inflater = navController.navInflater
                navController.setGraph(inflater.inflate(2131820553), null)
            }
            3 -> {
                val fragment = target as SettingsFragment
                val items = value as List<Any?>?
                val binding = fragment.binding!!
                binding.menu.items = items as List<ListItem<*>>?
            }
            7 -> {
                val searchFragment = target as SearchFragment
                val item = value as NewsItem
                // Only these three NewsItem types navigate, and any other item is ignored. Each
                // branch attaches the navigator to the FlowViewModel found from the fragment
                // before it calls open.
                if (item is StoryEntity) {
                    val fragment = J_2.g(searchFragment)
                    val navigator = C_2.i(searchFragment).get(StatsComponent::class, null, null) as BaseNavigator
                    navigator.attach(ArgsHelper.findCallback(fragment, FlowViewModel::class.java) as FlowViewModel)
                    (navigator as StatsComponent).openStory(item)
                } else if (item is AlbumEntity) {
                    val fragment = J_2.g(searchFragment)
                    val navigator = C_2.i(searchFragment).get(StatsComponent::class, null, null) as BaseNavigator
                    navigator.attach(ArgsHelper.findCallback(fragment, FlowViewModel::class.java) as FlowViewModel)
                    (navigator as StatsComponent).openGalleryDetails(item.slug, null)
                } else if (item is VideoEntity) {
                    val fragment = J_2.g(searchFragment)
                    val navigator = C_2.i(searchFragment).get(StatsComponent::class, null, null) as BaseNavigator
                    navigator.attach(ArgsHelper.findCallback(fragment, FlowViewModel::class.java) as FlowViewModel)
                    (navigator as StatsComponent).openVideo(item)
                }
            }
            8 -> {
                val viewModel = target as TeamsListViewModel
                val teamUi = value as TeamUi
                // This when over RoleType has no else, so a new role needs its own branch here.
                val players = when (viewModel.tabType.type) {
                    RoleType.GOALKEEPER -> teamUi.goalkeepers
                    RoleType.DEFENDER -> teamUi.defenders
                    RoleType.MIDFIELDER -> teamUi.midfielders
                    RoleType.FORWARD -> teamUi.forwards
                    RoleType.STAFF -> teamUi.others
                }
                val list = players?.map { player ->
                    val vocabulary = viewModel.vocabulary
                    PlayerItem(player, teamUi.teamId, viewModel, vocabulary)
                }
                viewModel.contentState.showContent(list as List<ListItem<*>>)
            }
        }
    }
}
