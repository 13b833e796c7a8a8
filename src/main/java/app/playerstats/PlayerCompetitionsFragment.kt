/*
 * Shows one pager tab per competition of a player's team, each page a PlayerStatsFragment for that
 * competition. The player and team id come from the fragment arguments, and the view model factory
 * reads them to load the competitions. showData pushes the loaded list into the pager adapter and
 * gives each tab the competition logo and name. The content view is a tab strip plus a ViewPager
 * inside a refresh container whose refresh is disabled.
 */
package app.playerstats

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.jalleria.R
import app.databinding2.ContainerViewBinding
import app.home.base.BaseViewModel
import app.sections.state.BindingRefreshContainer
import contentstate.ContentStateHost
import app.teams.databinding.TabPagerBinding
import app.teams.models.PlayerInfo
import app.ui.fragments.BaseContentFragment
import app.ui.model.CompetitionUi
import app.ui.model.PlayerCompetitionsUi
import com.google.android.gms.internal.pal.NewsImageBindingAdapters
import com.galvimex.coreui.views.tabs.JuventusTabLayoutView

class PlayerCompetitionsFragment : BaseContentFragment<PlayerCompetitionsUi?, ContainerViewBinding>() {

    /**
     * Read lazily from the arguments. The cast throws if no PlayerInfo was stored under "player",
     * so the fragment must be created with those arguments, which PlayerArgs writes.
     */
    internal val player by lazy {
        requireArguments().getSerializable("player") as PlayerInfo
    }
    /**
     * Falls back to an empty string when "team_id" is absent or mapped to null.
     */
    internal val teamId by lazy {
        requireArguments().getString("team_id", "")
    }
    /**
     * Created in onViewCreated. While it is still null, showData only sizes the pager and sets
     * each tab's custom view and text to null.
     */
    var pagerAdapter: CompetitionsPagerAdapter? = null

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ContainerViewBinding {
        return ContainerViewBinding.inflate(inflater, container)
    }

    override fun createDataViewModel(): BaseViewModel<PlayerCompetitionsUi?> {
        return ViewModelProvider(
            this,
            PlayerCompetitionsViewModelFactory(this)
        ).get(PlayerCompetitionsViewModel::class.java)
    }

    /**
     * Inflates the tab pager layout without a parent. It fails fast with a NullPointerException
     * naming the resource if either the tab layout or the view pager is missing.
     */
    override fun createContentView(context: Context): ContentStateHost {
        val view = LayoutInflater.from(context).inflate(R.layout.player_competitions_tab_pager, null, false)
        val tab = ViewBindings.findChildViewById<JuventusTabLayoutView>(view, R.id.tab_layout)
        if (tab != null) {
            val v = ViewBindings.findChildViewById<ViewPager>(view, R.id.view_pager)
            if (v != null) {
                val binding = TabPagerBinding(view as LinearLayout, tab, v)
                val host = BindingRefreshContainer(context, binding)
                // Pull-to-refresh is switched off for this screen.
                host.contentRefreshLayout?.isEnabled = false

                return host
            } else {
                val s = "Missing required view with ID: " + view.resources.getResourceName(R.id.view_pager)
                throw NullPointerException(s)
            }
        } else {
            val s3 = "Missing required view with ID: " + view.resources.getResourceName(R.id.tab_layout)
            throw NullPointerException(s3)
        }
    }

    /**
     * Valid only after createContentView has run, because it casts contentView to the container
     * built there and its content to TabPagerBinding.
     */
    fun getBinding(): TabPagerBinding {
        val host = contentView as BindingRefreshContainer<*>
        val `fun` = host.content as TabPagerBinding
        return `fun`
    }

    /**
     * A null result, which the view model publishes when no team came back, leaves the screen
     * unchanged.
     */
    override fun showData(data: PlayerCompetitionsUi?) {
        if (data != null) {
            val viewBinding = getBinding()
            // Keeping as many offscreen pages as there are competitions keeps every page alive
            // once it is created; with 3 competitions the limit is 3.
            viewBinding.viewPager.offscreenPageLimit = data.competitions.size
            val pagerAdapter = pagerAdapter
            if (pagerAdapter != null) {
                pagerAdapter.competitions = data.competitions
                pagerAdapter.notifyDataSetChanged()
            }

            // Tab i is matched with competitions[i]. Each tab gets the inflated logo view and the
            // competition name as its text.
            val tabCount = viewBinding.tabLayout.tabCount
            for (i in 0..tabCount - 1) {
                val tabLayout = viewBinding.tabLayout
                val tabAt = tabLayout.getTabAt(i)
                if (tabAt != null) {
                    var view: LinearLayout?
                    if (pagerAdapter != null) {
                        // Custom tab view showing the competition logo
                        val view1 = LayoutInflater.from(context)
                            .inflate(R.layout.livegames_item_top_tab, null, false)
                        val imageView = ViewBindings.findChildViewById<ImageView>(view1, R.id.icon)
                        if (imageView != null) {
                            val textView = ViewBindings.findChildViewById<TextView>(view1, android.R.id.text1)
                            if (textView == null) {
                                val s =
                                    "Missing required view with ID: " + view1.resources.getResourceName(android.R.id.text1)
                                throw NullPointerException(s)
                            }

                            view = view1 as LinearLayout
                            val competition = pagerAdapter.competitions.get(i)
                            val icon = view.findViewById<ImageView>(R.id.icon)
                            if (icon != null) {
                                // A logo of -1 means there is no icon resource, so the image view
                                // keeps its layout default.
                                if (competition.logo != -1) {
                                    icon.setImageResource(competition.logo)
                                }
                            }
                        } else {
                            val s2 = "Missing required view with ID: " + view1.resources.getResourceName(R.id.icon)
                            throw NullPointerException(s2)
                        }
                    } else {
                        view = null
                    }

                    tabAt.customView = view
                    val competition = pagerAdapter?.competitions?.get(i)?.entity
                    tabAt.setText(competition?.name)
                }
            }

            val current = data.competitions
            // After 50 ms the list captured here is assigned again and the adapter is notified
            // once more. The lambda reads the field at that moment, so it does nothing if the
            // field is null then.
            viewBinding.viewPager.postDelayed({
                val adapter = this.pagerAdapter
                if (adapter != null) {
                    adapter.competitions = current
                    adapter.notifyDataSetChanged()
                }
            }, 50L)
        }
    }

    /**
     * The adapter is created after the superclass has set up the content view, which getBinding
     * needs. It is attached to the pager before setupWithViewPager so that the tabs are built from
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var v = CompetitionsPagerAdapter()
        pagerAdapter = v
        var binding = getBinding()
        binding.viewPager.adapter = v
        binding = getBinding()
        binding.tabLayout.setupWithViewPager(getBinding().viewPager)
    }

    /**
     * Inner so that getItem can read the outer fragment's player and teamId. It uses the child
     * fragment manager, so the page fragments belong to this fragment.
     */
    inner class CompetitionsPagerAdapter : FragmentStatePagerAdapter(childFragmentManager) {

        var competitions: List<CompetitionUi> = emptyList()

        override fun getCount(): Int {
            return competitions.size
        }

        // The tabs' titles as the pager's tabs read them again on each change of the list (showData's loop sets the same).
        override fun getPageTitle(position: Int): CharSequence? = competitions[position].entity.name

        /**
         * Builds a fresh PlayerStatsFragment per page. Its arguments carry the player, this
         * competition's entity id and the team id, which are the three keys
         * PlayerStatsViewModelFactory reads.
         */
        override fun getItem(position: Int): Fragment {
            val id = competitions.get(position).entity.id
            val p = player
            val pid = teamId
            var fragment = PlayerStatsFragment()
            NewsImageBindingAdapters.withArguments(fragment) { bundle: Bundle ->
                bundle.putSerializable("player", p)
                bundle.putString("competition_id", id)
                bundle.putString("team_id", pid)
            }
            return fragment
        }
    }
}
