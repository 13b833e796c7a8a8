/*
 * Shows a paged list of video items under a collapsing header, driven by a ScreenType passed in
 * the fragment arguments. onViewCreated reads that screen type to set viewModel.flag, the title,
 * the analytics category code and the header image. When there is no image, it starts
 * viewModel.search instead. setupRecyclerView picks a two-column grid, a three-column grid or the
 * base layout, plus spacing, from tablet, landscape and flag. It also adds paging on scroll. The
 * app bar offset stream feeds a fragment-scoped ListViewModel and fades and shrinks the header.
 * Its subscription is kept in a field and disposed in onDestroyView.
 */
package com.jalleria.videos.list

import account2.SessionInfo
import app.dispatch2.PooledDispatcher as CompositeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalleria.R
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.jakewharton.rxbinding3.material.offsetChanges
import app.match.ClickHandler
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.ui.binding.CollapsingContainerBinding
import decoration.SpaceItemDecoration
import app.listeners.ClickDispatcher
import app.livedata.addBottomInsetsPadding
import app.livedata.addLoadMoreListener
import extensions.applyInsetsPadding
import app.livedata.observeProfileIcon
import app.livedata.observeWithFragment
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import app.lansavia.BindingAdapters
import io.reactivex.disposables.Disposable
import app.list.ListItem
import kotlin.math.abs
import app.clicks.DispatchObserver as StateObserver
import app.clicks.ViewClickListener
import app.home.base.BaseViewModel
import app.home.base.ListState
import app.list.ListViewModel
import app.search.state.CategoryType
import app.search.state.TitleScreenType as MyVideosType
import app.search.state.PlayerTitleState as PlayerScreenType
import app.search.state.QueryState
import app.search.state.ScreenType
import app.home2.ObserverDispatcher
import org.koin.android.ext.android.inject
import app.ui.refresh.RefreshContent
import translation.model.Vocabulary
import app.ui.dpToPx
import videos.VideoCategoryLargeAdapter
import videos.VideoCategoryListAdapter
import videos.VideoDoubleListAdapter
import videos.VideoListAdapter
import videos.VideoListLargeAdapter
import videos.VideoListLargeTitleAdapter
import app.video.list.VideoListViewModel as VideosListViewModel
import app.video.list.VideosListViewModelFactory
import app.ui.refresh.RefreshContent as SectionContent

class VideosListFragment : BaseFragment<List<ListItem<*>>, CollapsingContainerBinding>() {

    /**
     * Supplies the localized accessibility texts, looked up by key in onViewCreated.
     */
    val strings: Vocabulary by inject()

    /**
     * Holds the app bar offset subscription from onViewCreated so onDestroyView can dispose it and
     * the callbacks stop touching the old view's bindings.
     */
    private var disposable: Disposable? = null
    /**
     * Passed to observeProfileIcon, which keeps the profile button image in step with the session.
     */
    private val repositoryLazy: SessionInfo by inject()

    /**
     * The cast holds because createDataViewModel only ever creates a VideosListViewModel.
     */
    val viewModel: VideosListViewModel
        get() = dataViewModel as VideosListViewModel

    /**
     * The provider is scoped to this fragment, so the same view model instance is returned after a
     * configuration change.
     */
    override fun createDataViewModel(
    ): BaseViewModel<List<ListItem<*>>> {
        return ViewModelProvider(
            this,
            VideosListViewModelFactory(this)
        ).get(VideosListViewModel::class.java)
    }

    /**
     * Set in onViewCreated from the screen type and passed to analytics in onResume; null for a
     * category without a slug or a player without a source.
     */
    private var categoryCode: String? = null
    /**
     * Throws if the arguments are missing, and the cast throws if "screen_type" does not hold a
     * ScreenType.
     */
    val screenType: ScreenType by lazy { requireArguments().getSerializable("screen_type") as ScreenType }

    override fun onDestroyView() {
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

    override fun setupRecyclerView(binding: RefreshContent) {
        super.setupRecyclerView(binding)
        // Layout choice by case: tablet portrait gives two columns whatever the flag; landscape
        // with flag true gives two columns; landscape with flag false gives three. Every other
        // case, including landscape with flag null, keeps the base layout manager with 28dp side
        // spacing.
        val decoration = if ((isTablet() && !isLandscape()) || (isLandscape() && viewModel.flag == true)) {

            val manager = GridLayoutManager(requireContext(),2)
            // RefreshContent and SectionContent are the same imported type, so this cast cannot
            // fail.
            manager.spanSizeLookup = TwoColumnSpanSizeLookup(binding as SectionContent)
            binding.contentRecyclerView.layoutManager = manager

            // Inside this branch, not landscape means tablet portrait.
            if (!isLandscape()) {
                SpaceItemDecoration(
                    requireContext().dpToPx(14.0f).toInt(),
                    0,
                    requireContext().dpToPx(10.0f).toInt(),
                    requireContext().dpToPx(14.0f).toInt(),
                    0,
                    requireContext().dpToPx(14.0f).toInt(),
                    0,
                    166)
            } else {
                SpaceItemDecoration(
                    0,
                    requireContext().dpToPx(25.0f).toInt(),
                    0,
                    requireContext().dpToPx(14.0f).toInt(),
                    0,
                    requireContext().dpToPx(14.0f).toInt(),
                    0,
                    171)
            }

        } else if (isLandscape() && viewModel.flag == false){
            val manager = GridLayoutManager(requireContext(),3)
            manager.spanSizeLookup = ThreeColumnSpanSizeLookup(binding as SectionContent)
            binding.contentRecyclerView.layoutManager = manager
            SpaceItemDecoration(
                0,
                requireContext().dpToPx(25.0f).toInt(),
                0,
                requireContext().dpToPx(14.0f).toInt(),
                0,
                requireContext().dpToPx(14.0f).toInt(),
                0,
                171)

        } else {
            SpaceItemDecoration(
                requireContext().dpToPx(14.0f).toInt(),
                0,
                requireContext().dpToPx(10.0f).toInt(),
                requireContext().dpToPx(28.0f).toInt(),
                0,
                requireContext().dpToPx(28.0f).toInt(),
                0,
                166)
        }

        binding.contentRecyclerView.addItemDecoration(decoration)

        // Calls loadNextPage as the list scrolls toward its end.
        binding.contentRecyclerView.addLoadMoreListener(viewModel::loadNextPage)
        // With clipping off, items scroll through the bottom inset padding instead of being cut at
        // it.
        binding.contentRecyclerView.clipToPadding = false
        binding.contentRecyclerView.addBottomInsetsPadding()

        viewModel.state.observe(viewLifecycleOwner, StateObserver(this, 8))

    }

    /**
     * Returns how many of the two spans the item at a position takes: the listed half-width types
     * take 1, VideoCategoryLargeAdapter and VideoListLargeAdapter take 2, and any other item spans
     * the full row. The adapter cast throws if the list uses an adapter other than
     * CompositeAdapter.
     */
    class TwoColumnSpanSizeLookup(private val content: SectionContent) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when ((content.contentRecyclerView.adapter as CompositeAdapter).getItem(position) as ListItem<*>){
                is VideoListAdapter -> 1
                is VideoCategoryListAdapter -> 1

                is VideoCategoryLargeAdapter -> 2
                is VideoListLargeAdapter -> 2

                is VideoDoubleListAdapter -> 1
                is VideoListLargeTitleAdapter -> 1
                else -> 2
            }
        }
    }

    /**
     * Same lookup for three columns. Here VideoCategoryLargeAdapter takes a single third, while
     * VideoListLargeAdapter and unknown items take two of the three spans.
     */
    class ThreeColumnSpanSizeLookup(private val content: SectionContent) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when ((content.contentRecyclerView.adapter as CompositeAdapter).getItem(position) as ListItem<*>){
                is VideoListAdapter -> 1
                is VideoCategoryListAdapter -> 1
                is VideoCategoryLargeAdapter -> 1
                is VideoListLargeAdapter -> 2
                is VideoDoubleListAdapter -> 1
                is VideoListLargeTitleAdapter -> 1
                else -> 2
            }
        }
    }



    override fun onResume() {
        super.onResume()
        // flag is assigned in onViewCreated, which runs before onResume, so the non-null assertion
        // holds here.
        analytics.trackJtvClick(requireActivity(), categoryCode, viewModel.flag!!)
        // Refreshes on every resume, including returns from the back stack.
        viewModel.refresh(true)
    }

    /**
     * Lives on the fragment, not the view, so the fall-down animation plays once per fragment
     * instance even when the view is recreated.
     */
    private var layoutAnimationPlayed = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a CategoryType can make flag true, through its selected value. It is set before the
        // superclass's onViewCreated runs.
        viewModel.flag = if (screenType is CategoryType) (screenType as CategoryType).selected else false
        super.onViewCreated(view, savedInstanceState)

        val flag = viewModel.flag
        if (flag != null) {
            // In landscape with flag true, the container and title margins grow by dimension
            // resources. The values are added to the current margins, not replacing them.
            if (flag && isLandscape()) {
                val params =
                    (binding as CollapsingContainerBinding).container.layoutParams as CoordinatorLayout.LayoutParams
                params.marginStart =
                    (params.marginStart + resources.getDimension(R.dimen.margin_start_margin_mod).toInt())
                params.marginEnd =
                    (params.marginEnd + resources.getDimension(R.dimen.margin_start_margin_mod_end).toInt())
                val paramsTitle =
                    (binding as CollapsingContainerBinding).title.layoutParams as CollapsingToolbarLayout.LayoutParams
                paramsTitle.marginStart =
                    (paramsTitle.marginStart + resources.getDimension(R.dimen.margin_start_margin_mod_title).toInt())
            }
        }

        // ViewModelFactory always builds a ListViewModel, and the provider caches it in this
        // fragment's store.
        val listViewModel: ListViewModel = ViewModelProvider(viewModelStore, ViewModelFactory()).get(ListViewModel::class.java)
        // Skipped when restoring from saved state, so a rotated screen does not replay the
        // animation.
        if (savedInstanceState == null && !layoutAnimationPlayed) {
            layoutAnimationPlayed = true
            refreshContent().contentRecyclerView.layoutAnimation =
                AnimationUtils.loadLayoutAnimation(
                    requireContext(),
                    R.anim.list_anim_fall_down
                )
        }

        val collapsingToolbar: CollapsingToolbarLayout = (binding as CollapsingContainerBinding).collapsingToolbar
        // Replaces only the top padding with the system top inset, so repeated inset dispatches do
        // not pile up padding.
        collapsingToolbar.applyInsetsPadding { _, windowInsetsCompat, _ ->
            (binding as CollapsingContainerBinding).toolbar.setPadding(
                (binding as CollapsingContainerBinding).toolbar.paddingLeft,
                windowInsetsCompat.systemWindowInsetTop,
                (binding as CollapsingContainerBinding).toolbar.paddingRight,
                (binding as CollapsingContainerBinding).toolbar.paddingBottom
            )

            windowInsetsCompat
        }


        // The not-null assertions require the inflated layout to contain all four ids.
        val button: View = view.findViewById<View>(R.id.back)!!
        val background = view.findViewById<ImageView>(R.id.profile)!!
        val img: View = view.findViewById<ImageView>(R.id.logo)!!
        val img4: View = view.findViewById<ImageView>(R.id.logoGroup)!!


        img.setOnClickListener(ViewClickListener(this, 11))

        background.setOnClickListener(ClickHandler(this, 13))


        val title = (binding as CollapsingContainerBinding).title
        // The when is used as an expression without else, so it covers every ScreenType case the
        // compiler knows. MyVideosType and QueryState both report "myvideos", while the category
        // and player cases may yield null.
        categoryCode = when (screenType) {
            is CategoryType -> {
                title.text = screenType.title
                (screenType as CategoryType).category?.slug?.slug
            }
            is MyVideosType -> {
                title.text = screenType.title
                "myvideos"
            }
            is QueryState -> {
                title.text = screenType.title
                "myvideos"
            }
            is PlayerScreenType -> {
                title.text = (screenType as PlayerScreenType).playerTitle
                (screenType as PlayerScreenType).playerSource?.sourceUrlSlug
            }
        }

        val headerImage = (binding as CollapsingContainerBinding).imageHeader

        // A category with an image loads it directly, using a landscape format on tablets and a
        // squared one otherwise. A category without an image searches by its slug, or by an empty
        // string when there is no slug, and the images observer loads whatever image arrives. The
        // player case loads its source image directly, and a missing image gives an empty URL.
        when (screenType) {
            is CategoryType -> {
                val categoryCode: String = (screenType as CategoryType).category?.slug?.slug ?: ""
                val getImage = (screenType as CategoryType).category?.image


                if (getImage != null) {
                    BindingAdapters.loadImage(
                        headerImage,
                        if (isTablet()) {
                            getImage.formatUrl("t_editorial_landscape_3_4_desktop_2x")
                        } else getImage.formatUrl("t_editorial_squared_6_desktop_2x")
                    )
                } else viewModel.search(categoryCode)
            }
            is MyVideosType -> {
                viewModel.search("myvideos")
            }
            is QueryState -> {
                viewModel.search("search-videos-seemore")
            }
            is PlayerScreenType -> {
                var getImage: String? = ""
                getImage = if (isTablet())
                    (screenType as PlayerScreenType).playerSource?.image?.formatUrl("t_editorial_landscape_3_4_desktop_2x") ?: ""
                else (screenType as PlayerScreenType).playerSource?.image?.formatUrl("t_showcase_landscape_mobile") ?: ""

                BindingAdapters.loadImage(headerImage, getImage)
            }
        }


        // Applies the same tablet and phone format rule as the category case; null images leave
        // the header unchanged.
        viewModel.images.observeWithFragment(this) { image ->
            if (image != null) {
                BindingAdapters.loadImage(
                    headerImage, if (isTablet()) {
                        image.formatUrl("t_editorial_landscape_3_4_desktop_2x")
                    } else image.formatUrl("t_editorial_squared_6_desktop_2x")
                )
            }
        }
        background.observeProfileIcon(repositoryLazy, viewLifecycleOwner)

        button.setOnClickListener(ClickDispatcher(this, 14))

        val appBar = (binding as CollapsingContainerBinding).appBar
        val appBarOffsObservable = appBar.offsetChanges()
        // Fades the header content and shrinks the title as the app bar collapses
        val disposable = appBarOffsObservable.subscribe { offset ->
            listViewModel.listState.value = ListState(offset, appBar.totalScrollRange)

            // Progress runs from 0 when expanded to 1 when collapsed. With a range of 400 and an
            // offset of -100, progress is 0.25, alpha is 0.75, scale is 0.925, and the title moves
            // down a quarter of the header height minus 10dp. An offset of 0 divides by 1, giving
            // 0 without depending on the range.
            val progress = abs(offset).toFloat() / if (offset == 0) 1 else appBar.totalScrollRange
            (binding as CollapsingContainerBinding).contentFrame.alpha = 1 - progress

            val dist = (resources.getDimension(R.dimen.video_header_height) - requireContext().dpToPx(10.0f).toInt()) * progress
            title.translationY = dist
            val scale = 1 - 0.3f * progress
            title.textScaleX = scale
            title.scaleY = scale
        }
        // Stored in the field, not the local of the same name, so onDestroyView can dispose it.
        this.disposable = disposable

        listViewModel.listState.observe(
            viewLifecycleOwner,
            ObserverDispatcher(
                this,
                4
            )
        )

        button.contentDescription = strings["jcom_club_accessibilityBack"].text
        // The login and main logo texts switch between stadium and club keys, while the logo group
        // always uses the club key.
        background.contentDescription =
            (if (isStadium()) strings["jcom_stadium_accessibilityLogin"] else strings["jcom_club_accessibilityLogin"]).text
        img.contentDescription =
            (if (isStadium()) strings["jcom_stadium_accessibilityLogo"] else strings["jcom_club_accessibilityLogo"]).text
        img4.contentDescription = strings["jcom_club_accessibilityLogo"].text


        // BaseViewModel.track(viewModel): the other base generation's; this base has the model load on resume
    }


    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): CollapsingContainerBinding {
        return CollapsingContainerBinding.inflate(inflater, container)
    }

    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)

    // this screen's names for the base's (app.ui.fragments.BaseBindingFragment/BaseRecyclerFragment)
    private val binding get() = viewBinding
    private fun isTablet() = isTabletLayout()
    private fun isLandscape() = isLandscapeLayout()
    private fun isStadium() = isCompactLayout()
    /**
     * Exposes the base's recycler content so the layout animation can be set on its list.
     */
    fun refreshContent() = recyclerContentView

    /**
     * Ignores modelClass and always returns a ListViewModel, so the unchecked cast is only valid
     * when ListViewModel is the requested class, as in onViewCreated.
     */
    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ListViewModel() as T
        }
    }

}

// the collapsing container's views by the names this screen calls them
private val CollapsingContainerBinding.container get() = containerView
private val CollapsingContainerBinding.title get() = titleText
private val CollapsingContainerBinding.imageHeader get() = headerImage
/**
 * The toolbar name maps to bottomFrame, which is the view that receives the top inset padding.
 */
private val CollapsingContainerBinding.toolbar get() = bottomFrame
