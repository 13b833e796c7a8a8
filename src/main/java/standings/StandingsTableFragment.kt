package standings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.home.base.BaseViewModel
import app.livedata.addBottomInsetsPadding
import app.standings.databinding.StandingsTableBinding
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import app.viewmodel.fragmentViewModel
import com.google.android.gms.internal.pal.Y_2

class StandingsTableFragment : BaseFragment() {

    companion object {
        fun newInstance(optaTeamId: String, seasonId: String): StandingsTableFragment {
            val fragment = StandingsTableFragment()
            // These keys must match the ones read by seasonId and teamId below.
            Y_2.n(fragment) { bundle: Bundle ->
                bundle.putString("EXTRA_TEAM_ID", optaTeamId)
                bundle.putString("EXTRA_SEASON_ID", seasonId)
            }
            return fragment
        }
    }

    private val seasonId by lazy {
        // Becomes an empty string when the arguments or the key are missing.
        arguments?.getString("EXTRA_SEASON_ID") ?: ""
    }

    private val teamId by lazy {
        arguments?.getString("EXTRA_TEAM_ID") ?: ""
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return StandingsTableBinding.inflate(inflater, parent)
    }

    override fun createViewModel(): BaseViewModel<*> {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Uses the container's ViewModel scoped to the parent fragment. The slug is empty
                // if that model has not loaded yet.
                val parent = fragmentViewModel(requireParentFragment(), StandingsContainerViewModel::class.java)
                val teamSlug = parent.loadingState.model.value?.selectedTeam?.slug ?: ""
                return StandingsViewModel(teamId, seasonId, teamSlug) as T
            }
        }
        // ViewModelProvider reuses an existing StandingsViewModel for this fragment, so the
        // factory and its argument reads run only on first creation.
        return ViewModelProvider(this, factory).get(StandingsViewModel::class.java)
    }

    override fun getViewModel(): StandingsViewModel {
        return super.getViewModel() as StandingsViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.contentRecyclerView.clipToPadding = false  // This will enable recycler view to show under bottom inset bar
        binding.contentRecyclerView.addBottomInsetsPadding()
    }
}
