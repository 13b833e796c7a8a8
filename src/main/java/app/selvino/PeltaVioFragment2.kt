/*
 * Shows a tab pager whose tabs come from a view model built over the parent fragment's
 * MatchDetailViewModel. On view creation, the local view model is obtained through
 * PeltaVioViewModelFactory, its tabs are bound to the pager by TeamsPagerBinder, and the first
 * page is selected.
 */
package app.selvino

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.peltavio.binding.TabPagerBinding
import app.livedata.observeWithFragment
import match.detail.MatchDetailViewModel
import app.ui.fragments.BaseBindingFragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import translation.model.Vocabulary
import org.koin.android.ext.android.getKoin

class PeltaVioFragment2 : BaseBindingFragment<TabPagerBinding>() {

    /**
     * Null when no arguments were set; the key matches SeasonArgumentsBuilder.
     */
    private val seasonId by lazy { arguments?.getString("EXTRA_SEASON_ID") }

    // shared with the parent fragment
    val peltaVioViewModel = lazy { getViewModel(owner = { ViewModelOwner.from(requireParentFragment()) }, clazz = MatchDetailViewModel::class) }

    private val calendarProvider: Vocabulary by lazy { getKoin().get(Vocabulary::class, null, null) }

    private lateinit var viewModel: PeltaVioViewModel

    /**
     * Throws if called while viewBinding is null.
     */
    val binding: TabPagerBinding get() = viewBinding!!

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TabPagerBinding = TabPagerBinding.inflate(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, PeltaVioViewModelFactory(this)).get(
            PeltaVioViewModel::class.java
        )
        // Tabs are observed only while the pager has no adapter, so an already bound pager is not
        // rebound.
        if (binding.pager.adapter == null) {
            viewModel.tabs.observeWithFragment(this, TeamsPagerBinder(this))
        }
        binding.pager.currentItem = DEFAULT_INDEX
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
