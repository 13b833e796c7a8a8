/*
 * Lists a player's stats for one competition in a grid, using a view model that
 * PlayerStatsViewModelFactory builds from the fragment arguments.
 */
package app.playerstats

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.AdRequest
import app.databinding2.ContainerViewBinding
import app.dispatch2.PooledDispatcher
import app.list.ListItem
import app.livedata.addBottomInsetsPadding
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import app.ui.refresh.RefreshContent

class PlayerStatsFragment : BaseFragment<List<ListItem<*>>, ContainerViewBinding>() {

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ContainerViewBinding {
        return ContainerViewBinding.inflate(inflater, container)
    }

    override fun createDataViewModel(): PlayerStatsViewModel {
        return ViewModelProvider(
            this, PlayerStatsViewModelFactory(this)
        ).get(PlayerStatsViewModel::class.java)
    }

    /**
     * Casts the base class's dataViewModel, which createDataViewModel fills with a
     * PlayerStatsViewModel.
     */
    fun getViewModel(): PlayerStatsViewModel {
        return dataViewModel as PlayerStatsViewModel
    }

    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)

    override fun setupRecyclerView(refreshContent: RefreshContent) {
        super.setupRecyclerView(refreshContent)
        // The grid has two columns in portrait and four in landscape. An AdRequest item spans 2
        // and every other item spans 1, so an ad fills a row in portrait (2 of 2) but half a row
        // in landscape (2 of 4).
        GridLayoutManager(requireContext(), if (isLandscapeLayout()) 4 else 2).let {
            it.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The cast throws if the recycler's adapter is not a PooledDispatcher.
                    val adapter = refreshContent.contentRecyclerView.adapter as PooledDispatcher
                    return if (adapter.getItem(position) is AdRequest) 2 else 1
                }
            })
            refreshContent.contentRecyclerView.addBottomInsetsPadding()
            refreshContent.contentRecyclerView.setLayoutManager(it)
        }
    }
}
