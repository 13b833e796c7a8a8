/*
 * Shows a paged news list whose header, columns and analytics label depend on the ScreenType
 * passed in the fragment arguments. createContentView inflates the header and list, runs
 * setupRecyclerView, then derives categoryName from the screen type. setupRecyclerView picks the
 * grid and spacing for the device and asks NewsListViewModel for the next page when the list end
 * is reached. Items from the view model reach the screen through showData. categoryName is only
 * set inside createContentView and read in onResume, so the content view must be built before the
 * first resume for the tracking call to get a value.
 */
package com.jalleria.news.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import listeners.BackClickListener
import com.renrovo.divamobilelib.ui.ClickDispatcher
import app.databinding2.ContainerViewBinding
import decoration.SpacingDecoration
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import app.clicks.ViewClickHandler
import app.news.mapping.NewsListMapper
import app.search.state.CategoryType
import app.search.state.TitleScreenType as MyNewsType
import app.search.state.PlayerTitleState as PlayerScreenType
import app.search.state.QueryState
import app.search.state.ScreenType
import app.news.presentation.NewsListViewModel
import app.news.presentation.NewsListViewModelFactory
import newslist.NewsRefreshContentView
import app.home.base.BaseViewModel
import app.list.ListItem
import com.jalleria.R
import org.koin.android.ext.android.inject
import app.ui.refresh.RefreshContent
import app.ui.refresh.RefreshContentView
import app.ui.refresh.UnitFunction
import account2.SessionInfo
import translation.model.Vocabulary
import app.ui.dpToPx
import app.livedata.addBottomInsetsPadding
import app.livedata.addLoadMoreListener
import app.livedata.addTopInsetsPadding
import app.livedata.applyRefreshColors
import app.livedata.observeProfileIcon

class NewsListFragment : BaseFragment<List<ListItem<*>>, ContainerViewBinding>() {

    /**
     * Read once, on first access; requireArguments throws if the fragment has no arguments, and
     * the cast fails if "screen_type" is absent or holds another type.
     */
    val screenType by lazy { requireArguments().getSerializable("screen_type") as ScreenType }

    /**
     * Stays null until createContentView runs, and also for a category with no slug or a player
     * screen with no source.
     */
    private var categoryName: String? = null

    private val settings by inject<SessionInfo>()
    val newsListMapper by inject<NewsListMapper>()
    private val strings by inject<Vocabulary>()

    override fun createDataViewModel(): BaseViewModel<List<ListItem<*>>> =
        ViewModelProvider(this, NewsListViewModelFactory(this)).get(NewsListViewModel::class.java)

    override fun createContentView(context: Context): RefreshContentView =
        NewsRefreshContentView(context, null, 0).also { nrcv ->
            // Set up the content view: refresh layout, list and category title
            nrcv.refreshListener = UnitFunction
            // The layout must be inflated into nrcv before any findViewById or requireViewById
            // below can find these views.
            View.inflate(nrcv.context, R.layout.view_news_list_content, nrcv)
            nrcv.contentRefreshLayout = nrcv.findViewById(R.id.content_refresh_layout)
            nrcv.contentRefreshLayout?.applyRefreshColors()
            nrcv.contentRecyclerView = nrcv.requireViewById(R.id.content_recycler_view)
            nrcv.category = nrcv.findViewById(R.id.category)
            // Called only after contentRecyclerView is assigned, because setupRecyclerView reads
            // that property.
            setupRecyclerView(nrcv)
            val backButton = nrcv.requireViewById<View>(R.id.back)
            val loginButton = nrcv.requireViewById<ImageView>(R.id.login_profile)
            val jLogoButton = nrcv.requireViewById<ImageView>(R.id.j_logo)
            val clubLogoBitmap = nrcv.requireViewById<ImageView>(R.id.club_logo)
            backButton.setOnClickListener(BackClickListener(this, 8))
            nrcv.requireViewById<View>(R.id.header).addTopInsetsPadding()
            jLogoButton.setOnClickListener(ClickDispatcher(this, 13))

            // For example, MyNewsType and QueryState both give "mynews", while a CategoryType
            // whose category or slug is null gives null through the safe-call chain.
            categoryName = when (screenType) {
                is MyNewsType, is QueryState -> "mynews"
                is CategoryType -> {
                    val category = (screenType as CategoryType).category
                    val slug = category?.slug
                    slug?.slug
                }
                is PlayerScreenType -> (screenType as PlayerScreenType).playerSource?.name
            }
            nrcv.category?.text = screenType.title
            if (isTabletLayout()) {
                // The cast needs category to exist and to sit in a LinearLayout; otherwise it
                // throws instead of skipping the margin.
                val params = nrcv.category?.layoutParams as LinearLayout.LayoutParams
                params.marginStart = 72
                nrcv.category?.layoutParams = params
            }
            loginButton.observeProfileIcon(settings, viewLifecycleOwner)
            loginButton.setOnClickListener(ViewClickHandler(this, 12))

            backButton.contentDescription = strings.translate("jcom_club_accessibilityBack").text
            // Compact layouts take the "stadium" string keys and others the "club" keys; the club
            // logo below always uses the club key.
            loginButton.contentDescription = if (isCompactLayout())
                strings.translate("jcom_stadium_accessibilityLogin").text
            else
                strings.translate("jcom_club_accessibilityLogin").text

            jLogoButton.contentDescription = if (isCompactLayout())
                strings.translate("jcom_stadium_accessibilityLogo").text
            else
                strings.translate("jcom_club_accessibilityLogo").text

            clubLogoBitmap.contentDescription = strings.translate("jcom_club_accessibilityLogo").text
        }

    override fun setupRecyclerView(c: RefreshContent) {
        // The base setup runs first, so the layout manager set in the branches below replaces the
        // base one, and the landscape phone branch keeps it.
        super.setupRecyclerView(c)
        val refreshContentView = c as RefreshContentView
        // dpToPx scales by screen density, so at density 2.0 the 14F values become 28 px and the
        // 10F side space becomes 20 px.
        val spaceTopHome = requireContext().dpToPx(14F).toInt()
        val spaceMain = requireContext().dpToPx(14F).toInt()
        val spaceStandardDouble = requireContext().dpToPx(14F).toInt()
        val spaceSide = requireContext().dpToPx(10F).toInt()

        // Portrait phones get 2 columns and tablets get 3. Tablet spacing passes 10, 10 and 32
        // directly, without the dp conversion used in the other branches.
        if (!isLandscapeLayout() && !isTabletLayout()) {
            refreshContentView.contentRecyclerView.apply {

                layoutManager = GridLayoutManager(requireContext(), 2)

                addItemDecoration(
                    SpacingDecoration(start = spaceSide, end = spaceSide, bottom = spaceStandardDouble)
                )
            }
        } else if (isTabletLayout()) {
            refreshContentView.contentRecyclerView.apply {
                layoutManager = GridLayoutManager(requireContext(), 3)
                addItemDecoration(SpacingDecoration(start = 10, end = 10, bottom = 32))
            }
        } else {
            val spaceDouble = requireContext().dpToPx(28F).toInt()
            refreshContentView.contentRecyclerView.apply {
                addItemDecoration(
                    SpacingDecoration(start = spaceSide, end = spaceSide, bottom = spaceMain)
                )
            }
        }
        // Add end of list listener
        refreshContentView.contentRecyclerView.addLoadMoreListener(getViewModel()::loadNextPage)
        // With clipToPadding off, rows scroll through the bottom inset padding added next instead
        // of being cut off at its edge.
        refreshContentView.contentRecyclerView.clipToPadding = false
        refreshContentView.contentRecyclerView.addBottomInsetsPadding()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ContainerViewBinding.inflate(inflater, container)

    // we redefine this method to have properly casted return type
    fun getViewModel() : NewsListViewModel {
        // The cast holds because createDataViewModel builds a NewsListViewModel; loadNextPage is
        // reached through this typed view.
        return dataViewModel as NewsListViewModel
    }

    /**
     * Each call hands the whole new list to the adapter, which replaces what is shown.
     */
    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, not just the first, using whatever categoryName
        // createContentView left, which may be null.
        analytics.trackNewsClick(requireActivity(), categoryName, false)
    }
}
