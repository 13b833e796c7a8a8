/*
 * Shows one season's standings table as a recycler list nested inside a standings container
 * fragment. newInstance stores the team id and season id as arguments, which are read lazily. The
 * view model factory combines these with the team slug taken from the parent's container view
 * model. Loaded rows go straight to the list adapter, and the list is padded so it can scroll
 * under the bottom inset.
 */
package standings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.base.BaseViewModel
import app.livedata.addBottomInsetsPadding
import app.databinding2.ContainerViewBinding as StandingsTableBinding
import app.list.ListItem
import app.ui.fragments.BaseRecyclerFragment as BaseFragment

class StandingsTableFragment : BaseFragment<List<ListItem<*>>, StandingsTableBinding>() {

    companion object {
        /**
         * Use this instead of the constructor, because the lazy properties below read their values
         * only from these argument keys.
         */
        fun newInstance(optaTeamId: String, seasonId: String): StandingsTableFragment {
            val fragment = StandingsTableFragment()
            fragment.arguments = Bundle().also { bundle: Bundle ->
                bundle.putString("EXTRA_TEAM_ID", optaTeamId)
                bundle.putString("EXTRA_SEASON_ID", seasonId)
            }
            return fragment
        }
    }

    private val seasonId by lazy {
        arguments?.getString("EXTRA_SEASON_ID") ?: ""
    }

    private val teamId by lazy {
        arguments?.getString("EXTRA_TEAM_ID") ?: ""
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): StandingsTableBinding {
        return StandingsTableBinding.inflate(inflater, parent)
    }

    override fun createDataViewModel(): BaseViewModel<List<ListItem<*>>> {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Looks up the view model stored for the parent fragment. requireParentFragment
                // throws if this fragment is not nested.
                val parent = ViewModelProvider(requireParentFragment())[StandingsContainerViewModel::class.java]
                // The slug is read once, when the view model is created, so later team selections
                // in the container do not reach this view model.
                val teamSlug = parent.getState().contentData.value?.selectedTeam?.slug ?: ""
                return StandingsViewModel(teamId, seasonId, teamSlug) as T
            }
        }
        // The provider keeps the instance per fragment, so the factory runs only when no
        // StandingsViewModel exists for this fragment yet.
        return ViewModelProvider(this, factory).get(StandingsViewModel::class.java)
    }

    override val dataViewModel: StandingsViewModel
        get() = super.dataViewModel as StandingsViewModel

    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerContentView.contentRecyclerView.clipToPadding = false  // This will enable recycler view to show under bottom inset bar
        // Adds the bottom inset as padding so the last rows can scroll clear of the inset bar.
        recyclerContentView.contentRecyclerView.addBottomInsetsPadding()
    }
}
