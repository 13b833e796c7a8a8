package app.newsui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.dispatch3.ActionObserver
import app.dispatch3.DispatchingObserver
import app.dispatch3.TaggedObserver
import app.dispatch3.ValueObserver
import app.errors3.ShareHelper
import app.navigation3.AccountService
import app.share.ShareViewModel
import app.telemetry.CalendarSettings
import com.galvimex.components.views2.base.container.ContainerView
import com.jalleria.R
import com.jalleria.search.views.SearchLoadingView
import home.video.KeySubmitListener
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject
import recycler.PoolingAdapter
import translation.model.Vocabulary
import ui.binding.SearchFragmentBinding

/**
 * The search screen: the query input (Enter submits it to [viewModel], KeySubmitListener), the loading
 * placeholder while a search runs, and the results as the view model lists them (the landing page's suggestions for an
 * empty query, the hits by kind, or the error text). The lambda groups open what is tapped: a hit (DispatchingObserver
 * 7), the club-app link (TaggedObserver 5), a section's see-more (ActionObserver 3); they title the result lists through [stringProvider], open links through [linkOpener] and report
 * searches to [analytics].
 */
class SearchFragment : Fragment() {
    val stringProvider = inject<Vocabulary>()
    val linkOpener = inject<CalendarSettings>()
    val analytics: AccountService by inject()

    /** The screen's views (SearchFragmentBinding) between onCreateView and onDestroyView. */
    var binding: ViewBinding? = null

    /**
     * The search, over this screen's share view model: the activity's, which the home tabs' search boxes submit their
     * query to (submitSearch) before they open this screen.
     */
    val viewModel: SearchViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory {
            initializer { SearchViewModel(ViewModelProvider(this@SearchFragment)[ShareViewModel::class.java]) }
        })[SearchViewModel::class.java]
    }

    val listAdapter = PoolingAdapter()

    private var submitted: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_search, container, false) as FrameLayout
        val binding = SearchFragmentBinding(
            root, root.findViewById<ContainerView>(R.id.search_container), root.findViewById<ProgressBar>(R.id.search_progress),
            root.findViewById<SearchLoadingView>(R.id.search_loading), root.findViewById<AppCompatEditText>(R.id.search_input),
            root.findViewById<FrameLayout>(R.id.search_content)
        )
        this.binding = binding
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as SearchFragmentBinding
        val results = RecyclerView(view.context)
        results.layoutManager = LinearLayoutManager(view.context)
        results.adapter = listAdapter
        binding.content.addView(results)
        binding.input.setOnKeyListener(KeySubmitListener(this, 1))
        // a query submitted to the search (a home tab's search box) shows in the input and runs
        submitted = viewModel.querySubject.subscribe { query ->
            binding.input.setText(query)
            viewModel.queryInput.onNext(query)
        }

        val state = viewModel.contentState
        state.contentData.observe(viewLifecycleOwner) {
            binding.container.visibility = View.GONE
            listAdapter.submitList(it)
        }
        // a query without hits shows the "no result" text, a failed search the no-connection one
        state.errorContent.observe(viewLifecycleOwner) {
            listAdapter.submitList(emptyList())
            binding.container.errorView.setErrorMessage(it)
            binding.container.visibility = View.VISIBLE
        }
        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            binding.loading.visibility = if (loading) View.VISIBLE else View.GONE
            binding.content.visibility = if (loading) View.GONE else View.VISIBLE
        }
        // a section's see-more opens its list of the query's hits (ActionObserver 3); a suggestion its link (ValueObserver 3)
        viewModel.pages.observe(viewLifecycleOwner, ActionObserver(this, 3))
        viewModel.bannerClicks.observe(viewLifecycleOwner, ValueObserver(this, 3))
        viewModel.itemClicks.observe(viewLifecycleOwner, DispatchingObserver(this, 7))
        // a card's share (its share view model's event): the system's share sheet, as the home tabs share
        viewModel.events.observe(viewLifecycleOwner) { ShareHelper.share(it, requireContext()) }
        viewModel.actionClicks.observe(viewLifecycleOwner, TaggedObserver(this, 5))
    }

    override fun onDestroyView() {
        submitted?.dispose()
        binding = null
        super.onDestroyView()
    }
}
