package app.selvino

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.peltavio.binding.TabPagerBinding
import app.livedata.LiveDataExtensions
import match.detail.MatchDetailViewModel
import app.ui.fragments.BaseBindingFragment
import com.google.android.gms.internal.pal.C_2
import kotlin.jvm.internal.k_2
import translation.model.Vocabulary

class PeltaVioFragment2 : BaseBindingFragment<TabPagerBinding>() {

    /**
     * Null when no arguments or no season key were supplied.
     */
    private val seasonId by lazy { arguments?.getString("EXTRA_SEASON_ID") }

    // shared with the parent fragment
    val peltaVioViewModel = lazy { k_2.u(this, MatchDetailViewModel::class, { requireParentFragment() }) }

    private val calendarProvider: Vocabulary by lazy { C_2.i(this).get(Vocabulary::class, null, null) }

    private lateinit var viewModel: PeltaVioViewModel

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TabPagerBinding = TabPagerBinding.inflate(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factory wraps the detail view model shared with the parent fragment.
        viewModel = ViewModelProviders.of(this, PeltaVioViewModelFactory(this)).get(
            PeltaVioViewModel::class.java
        )
        // Tabs are observed only while the pager has no adapter, so an existing adapter and its
        // pages are kept.
        if (binding.pager.adapter == null) {
            LiveDataExtensions.observe(viewModel.tabs, this, TeamsPagerBinder(this))
        }
        // Every view creation resets the selection to the first tab.
        binding.pager.currentItem = DEFAULT_INDEX
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
