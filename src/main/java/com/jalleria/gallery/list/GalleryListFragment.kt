/*
 * Shows a paged list of gallery items under a collapsing header whose cover image is picked from
 * the screen type. The view binding is built by hand. The header cover is loaded with Glide, the
 * back, profile and logo views get click handlers and translated accessibility labels, and app bar
 * offset changes fade and shrink the header. Each offset is also published as a ListState on an
 * activity-scoped HeaderViewModel, whose observed state scrolls the list. setupRecyclerView
 * chooses a two-column grid on tablets, adds a load-more listener and spacing, and the offset
 * subscription made in onViewCreated is disposed in onDestroyView.
 */
package com.jalleria.gallery.list

import account2.SessionInfo
import app.dispatch2.PooledDispatcher as CompositeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.jakewharton.rxbinding3.material.offsetChanges
import listeners.BackClickListener
import app.category.CoverImageEntity
import app.clicks.ViewClickHandler
import com.bumptech.glide.Glide
import com.renrovo.divamobilelib.ui.ClickDispatcher
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jalleria.gallery.R
import com.galvimex.components.views2.base.container.ContainerView
import content.ScrollableListController
import databinding.GalleryListBinding
import decoration.SpacingDecoration
import app.livedata.addLoadMoreListener
import extensions.applyInsetsPadding
import app.livedata.observeProfileIcon
import app.livedata.observeWithFragment
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import gallery.GalleryListViewModel
import gallery.GalleryViewModelFactory
import io.reactivex.disposables.Disposable
import app.search.state.CategoryType
import app.search.state.QueryState
import app.search.state.ScreenType
import news2.NewsCardCell
import news2.NewsItemCell
import org.koin.android.ext.android.inject
import app.ui.refresh.RefreshContent
import app.errors3.ShareHelper
import app.deeplink2.VideoPlayerControls
import translation.model.Vocabulary
import app.ui.dpToPx
import app.home.base.BaseViewModel
import app.list.ListItem
import viewmodels.HeaderViewModel
import app.home.base.ListState

public class GalleryListFragment : BaseFragment<List<ListItem<*>>, GalleryListBinding>() {
    /**
     * Holds the app bar offset subscription for the current view; it is set in onViewCreated and
     * disposed and cleared in onDestroyView, so each view lifetime gets its own.
     */
    private var disposable: Disposable? = null

    /**
     * Koin injections resolved lazily on the first access to value.
     */
    val trackerLazy: Lazy<VideoPlayerControls> = inject()
    private val labelsLazy: Lazy<Vocabulary> = inject()
    private val mediaLazy: Lazy<SessionInfo> = inject()

    /**
     * Read from the arguments once, on first access; requireArguments throws when the fragment has
     * no arguments, and a missing or non-ScreenType value makes the cast throw.
     */
    val screenType: ScreenType by lazy {
        requireArguments().getSerializable("screen_type") as ScreenType
    }

    public val labels: Vocabulary
        get() = labelsLazy.value

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): GalleryListBinding {
        // Inflated without attaching to the container; the cast requires the layout root to be a
        // CoordinatorLayout.
        val view = inflater.inflate(R.layout.gallery_list, container, false)
        val root = view as CoordinatorLayout
        // id of the view looked up last, reported when it is missing
        var missingId = R.id.appBar
        // Required children are looked up one after another, and missingId is moved forward before
        // each lookup, so the first null leaves it naming the failed view; if cover is absent, for
        // example, missingId is R.id.cover when the nested ifs fall through.
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBar)
        if (appBar != null) {
            missingId = R.id.scrim
            val scrim = ViewBindings.findChildViewById<FrameLayout>(view, R.id.scrim)
            if (scrim != null) {
                missingId = R.id.collapsingToolbar
                val collapsingToolbar =
                    ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapsingToolbar)
                if (collapsingToolbar != null) {
                    missingId = R.id.containerView
                    // containerView is only checked for presence; the binding is built from the
                    // root and the other six views.
                    if (ViewBindings.findChildViewById<ContainerView>(view, R.id.containerView) != null) {
                        missingId = R.id.cover
                        val cover = ViewBindings.findChildViewById<ImageView>(view, R.id.cover)
                        if (cover != null) {
                            missingId = R.id.title
                            val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                            if (title != null) {
                                missingId = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById<FrameLayout>(view, R.id.toolbar)
                                if (toolbar != null) {
                                    return GalleryListBinding(
                                        root,
                                        appBar,
                                        scrim,
                                        collapsingToolbar,
                                        cover,
                                        title,
                                        toolbar
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the message carries the resource name of
        // that id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Scoped to this fragment, so the same GalleryListViewModel is returned for repeated calls
     * while the fragment's store lives.
     */
    override fun createDataViewModel(): BaseViewModel<List<ListItem<*>>> {
        return ViewModelProvider(this, GalleryViewModelFactory(this))[GalleryListViewModel::class.java]
    }

    /**
     * The cast holds because createDataViewModel builds a GalleryListViewModel.
     */
    override val dataViewModel: GalleryListViewModel
        get() = super.dataViewModel as GalleryListViewModel

    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the base class has not created the binding by this point.
        val binding = this.viewBinding!!

        // Query screens use a fixed name; category screens use the category slug, or an empty
        // string when the category or slug is null; any other ScreenType makes the cast throw. A
        // slug "wildlife" gives the image name "wildlife-cover".
        val screenTypeString =
            if (screenType is QueryState) {
                "search-albums-seemore"
            } else {
                (screenType as CategoryType).category?.slug?.slug ?: ""
            }

        val imageName = screenTypeString + "-cover"

        // Tablets load the cover with the wide header transformation, other layouts with the
        // squared one.
        val request = if (isTabletLayout()) {
            Glide.with(this).load(CoverImageEntity(imageName, "t_header_wide_desktop_2x"))
        } else {
            Glide.with(this).load(CoverImageEntity(imageName, "t_editorial_squared_6_desktop_2x"))
        }

        request.into(binding.cover)

        // These views are not part of the binding, so each is found directly and the !! throws if
        // the layout lacks it.
        val back = view.findViewById<View>(R.id.back)!!
        val profile = view.findViewById<ImageView>(R.id.profile)!!
        val logo = view.findViewById<ImageView>(R.id.logo)!!
        val logoLeft = view.findViewById<ImageView>(R.id.logo_left)!!

        back.setOnClickListener(BackClickListener(this, 1))
        profile.setOnClickListener(ClickDispatcher(this, 6))
        // Keeps the profile icon in step with the injected SessionInfo for as long as the view
        // lifecycle lasts.
        profile.observeProfileIcon(mediaLazy.value, viewLifecycleOwner)
        logo.setOnClickListener(ViewClickHandler(this, 1))

        // Scoped to the activity, so the header scroll state is shared with other users of that
        // activity; the factory ignores modelClass and always builds a HeaderViewModel through an
        // unchecked cast.
        val headerViewModel = ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return HeaderViewModel() as T
            }
        })[HeaderViewModel::class.java]

        binding.title.text = labels.translate("jcom_galleries").standardText

        val appBar = binding.appBar
        // Publishes the app bar offset and fades / shrinks the header while it collapses
        disposable = appBar.offsetChanges()
            .subscribe { newOffset: Int ->
                headerViewModel.scrollState.setValue(
                    ListState(newOffset, binding.appBar.totalScrollRange)
                )

                // AppBarLayout offsets run from 0 down to minus the scroll range, so this is the
                // collapsed fraction from 0 to 1; an offset of -150 with a range of 300 gives 0.5,
                // and at offset 0 the divisor 1 yields 0.
                val offsetAlpha = Math.abs(newOffset).toFloat() / (
                        if (newOffset == 0) 1
                        else binding.appBar.totalScrollRange
                        )
                view.findViewById<FrameLayout>(R.id.scrim)?.apply { alpha = 1 - offsetAlpha }

                with(binding.title) {
                    // The title travels down by the divider height minus 10 dp, truncated to whole
                    // pixels, scaled by the collapsed fraction.
                    val maxOffset: Float =
                        this@GalleryListFragment.resources.getDimension(R.dimen.fragment_list_divider_height) -
                                dpToPx(requireContext(), 10F).toInt()

                    val yOffset = maxOffset * offsetAlpha
                    translationY = yOffset
                    // Scale goes from 1 when expanded to 0.7 when collapsed; at 0.5 it is 0.85,
                    // and pivotX 0 keeps the left edge fixed while shrinking.
                    val headerScale = 1 - 0.3f * offsetAlpha
                    scaleX = headerScale
                    scaleY = headerScale
                    pivotX = 0f
                }
                binding.scrim.alpha = (1 - offsetAlpha)
            }

        // The subscription above writes to this same scrollState, so each offset change also
        // reaches this observer, which scrolls the content only when it is a
        // ScrollableListController and ignores null states.
        headerViewModel.scrollState.observeWithFragment(this) { listState ->
            if (listState != null) {
                (recyclerContentView as? ScrollableListController)?.scrollTo(listState.offset)
            }
        }

        // The bottom system inset becomes the list's bottom padding so the last items can clear
        // the navigation bar, and the top inset pushes the toolbar below the status bar; the
        // insets are returned unchanged.
        binding.collapsingToolbar.applyInsetsPadding { _, insets, _ ->
            val contentRecyclerView = recyclerContentView.contentRecyclerView
            contentRecyclerView.setPadding(
                contentRecyclerView.paddingLeft,
                contentRecyclerView.paddingTop,
                contentRecyclerView.paddingRight,
                insets.systemWindowInsetBottom
            )

            binding.toolbar.setPadding(
                binding.toolbar.paddingLeft,
                insets.systemWindowInsetTop,
                binding.toolbar.paddingRight,
                binding.toolbar.paddingBottom
            )
            insets
        }

        // Each uiState emission is handed to ShareHelper.share with the current context.
        dataViewModel.uiState.observeWithFragment(this) { mediaInfo ->
            ShareHelper.share(mediaInfo, requireContext())
        }

        back.contentDescription = labels.translate("jcom_club_accessibilityBack").standardText
        // Compact layouts use the stadium translation keys, other layouts the club keys; the same
        // choice is made for the logo below.
        profile.contentDescription =
            labels.translate(
                if (isCompactLayout()) {
                    "jcom_stadium_accessibilityLogin"
                } else {
                    "jcom_club_accessibilityLogin"
                }
            ).standardText

        logo.contentDescription =
            labels.translate(
                if (isCompactLayout()) {
                    "jcom_stadium_accessibilityLogo"
                } else {
                    "jcom_club_accessibilityLogo"
                }
            ).standardText

        logoLeft.contentDescription = labels.translate("jcom_club_accessibilityLogo").standardText
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops offset callbacks from touching the binding after the view is gone.
        disposable?.dispose()
        disposable = null
    }

    public override fun setupRecyclerView(refreshContent: RefreshContent) {
        super.setupRecyclerView(refreshContent)

        with(refreshContent.contentRecyclerView) {

            if (isTabletLayout()) {
                // Two spans per row; getSpanSize reads the item type from the adapter, so the
                // adapter must be a PooledDispatcher.
                val layoutManager = GridLayoutManager(requireContext(), 2)
                // News cards take one column, every other item spans both
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when ((refreshContent.contentRecyclerView.adapter as CompositeAdapter).getItem(position)) {
                            is NewsItemCell -> 2
                            is NewsCardCell -> 1
                            else -> 2
                        }
                    }
                }
                refreshContent.contentRecyclerView.layoutManager = layoutManager
                // Reaching the end of the list asks the data view model for its next page.
                addLoadMoreListener(dataViewModel::loadNextPage)
                // Turned off so items draw into the padding set from the window insets instead of
                // being clipped there.
                clipToPadding = false

                // Inside this branch isTabletLayout() already holds. Portrait gets 14/14/10/14 dp
                // spacing and landscape 25/18/10/18 dp.
                val spacing =
                    if (isTabletLayout() && !isLandscapeLayout())
                        SpacingDecoration(
                            start = dpToPx(requireContext(), 14f).toInt(),
                            top = dpToPx(requireContext(), 14f).toInt(),
                            end = dpToPx(requireContext(), 10f).toInt(),
                            bottom = dpToPx(requireContext(), 14f).toInt(),
                        )
                    else
                        SpacingDecoration(
                            start = dpToPx(requireContext(), 25f).toInt(),
                            top = dpToPx(requireContext(), 18f).toInt(),
                            end = dpToPx(requireContext(), 10f).toInt(),
                            bottom = dpToPx(requireContext(), 18f).toInt(),
                        )
                addItemDecoration(spacing)

            } else {
                // Phones keep the layout manager set up by the base class and use only load-more
                // and spacing, with 14/28/10/28 dp.
                addLoadMoreListener(dataViewModel::loadNextPage)
                clipToPadding = false

                val spacing =
                    SpacingDecoration(
                        start = dpToPx(requireContext(), 14f).toInt(),
                        top = dpToPx(requireContext(), 28f).toInt(),
                        end = dpToPx(requireContext(), 10f).toInt(),
                        bottom = dpToPx(requireContext(), 28f).toInt(),
                    )
                addItemDecoration(spacing)
            }

        }
    }

}
