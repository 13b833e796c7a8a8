/*
 * Shows an album's photo list under a collapsing header whose title, date, cover image and sponsor
 * come from the gallery view model's live data, while the list itself reaches the adapter through
 * showData. The app bar's vertical offset is streamed through an Rx subscription into an
 * AppBarViewModel, and from there it fades the navigation and asks for the next page when the
 * header is nearly collapsed. Selecting a photo swaps the header image and forwards the position
 * to a dispatching observer. Sharing goes through a ShareViewModel whose events are handed to
 * ShareHelper. The Rx subscription is held in a field and disposed in onDestroyView.
 */
package com.jalleria.gallery.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updatePadding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.jakewharton.rxbinding3.material.offsetChanges
import app.ui.fragments.BaseRecyclerFragment as BaseFragment
import app.lansavia.BindingAdapters
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP_MARGINS
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jalleria.coremedia.sponsor.SponsorView
import com.jalleria.gallery.R
import com.galvimex.components.views2.base.container.ContainerView
import databinding.GalleryDetailsBinding
import extensions.applyInsetsPadding
import app.presenter.ViewContract as LoadingHost
import io.reactivex.disposables.Disposable
import app.clicks.GalleryDetailsViewModelFactory
import app.clicks.PhotoListViewModel as GalleryDetailsViewModel
import app.errors3.ShareHelper
import app.list.ListItem
import org.koin.android.ext.android.inject
import app.deeplink2.VideoPlayerControls
import app.share.ShareViewModel
import translation.model.Vocabulary
import viewmodel.AppBarViewModel
import app.home.base.BaseViewModel
import app.home.base.ListState
import kotlin.math.abs

/**
 * The generic arguments tie the base recycler fragment to a list of ListItem values and this
 * layout's binding; createDataViewModel and showData are the hooks it calls to fill the list.
 */
internal class GalleryDetailsFragment : BaseFragment<List<ListItem<*>>, GalleryDetailsBinding>() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    object ArgsFactory {
        /**
         * The "gallery_name" key must match the one galleryName reads back.
         */
        fun newInstance(galleryName: String, culture: String?): Bundle = Bundle().apply {
            putString("gallery_name", galleryName)
            putString("culture", culture)
        }
    }

    private val strings: Vocabulary by inject()

    private val config: VideoPlayerControls by inject()

    /**
     * Lazy, so the arguments are read on first access; requireArguments throws when there are
     * none, and the value is null when the key is missing.
     */
    val galleryName: String? by lazy {
        requireArguments().getString("gallery_name")
    }

    lateinit var shareViewModel: ShareViewModel

    private var disposable: Disposable? = null

    /**
     * Non-null view of the base class's binding, valid only while the view exists; outside that
     * window the !! throws.
     */
    private val binding: GalleryDetailsBinding
        get() = viewBinding!!

    /**
     * Each child is checked before the binding is built, so a layout missing any of them fails
     * here with the resource name. appBarLayout, appBarNavigation and containerView are checked
     * but not passed to the binding.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): GalleryDetailsBinding {
        val root = inflater.inflate(R.layout.fragment_gallery_details, container, false)
        val layout = root as CoordinatorLayout
        // Every required child must be present; the first missing one is reported
        fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        requireChild<AppBarLayout>(R.id.appBarLayout)
        requireChild<FrameLayout>(R.id.appBarNavigation)
        val collapsingToolbar = requireChild<CollapsingToolbarLayout>(R.id.collapsingToolbar)
        requireChild<ContainerView>(R.id.containerView)
        val dateText = requireChild<TextView>(R.id.dateText)
        val headerLayout = requireChild<LinearLayout>(R.id.headerLayout)
        val headerImage = requireChild<ImageView>(R.id.headerImage)
        val sponsorView = requireChild<SponsorView>(R.id.sponsorView)
        val titleText = requireChild<TextView>(R.id.titleText)
        val toolbar = requireChild<Toolbar>(R.id.toolbar)
        val toolbarIcons = requireChild<FrameLayout>(R.id.toolbarIcons)
        return GalleryDetailsBinding(
            layout,
            collapsingToolbar,
            dateText,
            headerLayout,
            headerImage,
            sponsorView,
            titleText,
            toolbar,
            toolbarIcons
        )
    }

    /**
     * The factory receives this fragment, and ViewModelProvider keeps the same instance for this
     * fragment across configuration changes.
     */
    override fun createDataViewModel(): BaseViewModel<List<ListItem<*>>> =
        ViewModelProvider(this, GalleryDetailsViewModelFactory(this)).get(GalleryDetailsViewModel::class.java)

    /**
     * The cast holds only because createDataViewModel built this type.
     */
    val viewModel: GalleryDetailsViewModel
        get() = dataViewModel as GalleryDetailsViewModel

    override fun showData(data: List<ListItem<*>>) = listAdapter.submitList(data)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The factory ignores modelClass and always builds a ShareViewModel, so the unchecked cast
        // is correct only for this get call. Creating it in onAttach means it exists before
        // onViewCreated observes its events.
        shareViewModel = ViewModelProvider(this, object : androidx.lifecycle.ViewModelProvider.Factory {
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                return ShareViewModel() as T
            }
        }).get(ShareViewModel::class.java)
    }

    override fun onDestroyView() {
        // The offset subscription's lambda holds the old view and app bar, so it is dropped with
        // the view and cleared for the next view creation.
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

    /**
     * The safe cast means only hosts that implement the loading contract are told to hide it.
     */
    override fun onResume() {
        super.onResume()
        (context as? LoadingHost)?.hideLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (context as? LoadingHost)?.hideLoading()

        // These views are looked up on the fragment view rather than the binding, and a missing
        // one crashes here.
        val backButton = view.findViewById<View>(R.id.galleryBackButton)!!
        val shareButton = view.findViewById<ImageView>(R.id.galleryShareButton)!!
        val logoView = view.findViewById<ImageView>(R.id.toolbarFixedLogoView)!!

        // The collapsing toolbar receives the window insets, and the icon row is padded down by
        // the top inset; the lambda returns the insets unchanged.
        binding.collapsingToolbar.applyInsetsPadding { _, windowInsetsCompat, _ ->
            binding.toolbarIcons.updatePadding(top = windowInsetsCompat.systemWindowInsetTop)
            windowInsetsCompat
        }

        // Scroll flags are recomputed first because they depend on whatever showcase is already
        // set.
        viewModel.headerLiveData.observe(viewLifecycleOwner, { headerEntity ->
            updateScrollFlags()

            // TitledItem: the album's title, its cover (label) and its date (link)
            binding.titleText.text = headerEntity.title
            binding.dateText.text = headerEntity.link
            BindingAdapters.setImageUrl(binding.headerImage, headerEntity.label)
        })

        viewModel.showcaseLiveData.observe(viewLifecycleOwner, { showcaseEntity ->
            // The showcase may arrive after the header, so the scroll flags follow it too.
            updateScrollFlags()
            // The sponsor view receives the whole showcase entity.
            binding.sponsorView.setSponsor(showcaseEntity)
        })

        backButton.setOnClickListener { activity?.onBackPressed() }
        backButton.contentDescription =
            strings.translate("jcom_club_accessibilityBack").text

        shareButton.setOnClickListener { shareClicked() }
        shareButton.contentDescription =
            strings.translate("jcom_club_accessibilityShare").text

        // The logo closes the whole activity, not just this fragment; its description depends on
        // the stadium flavor boolean resource.
        logoView.setOnClickListener { activity?.finish() }
        logoView.contentDescription =
            if (resources.getBoolean(com.jalleria.R.bool.is_stadium_app_flavor)) strings.translate("jcom_stadium_accessibilityLogo").text else strings.translate(
                "jcom_club_accessibilityLogo"
            ).text

        // The internal logo always gets the club description, whatever the flavor.
        view.findViewById<ImageView>(R.id.internalLogo)!!.contentDescription = strings.translate("jcom_club_accessibilityLogo").text

        // Scoped to this fragment; the factory ignores modelClass and always builds an
        // AppBarViewModel.
        val appBarViewModel = androidx.lifecycle.ViewModelProvider(this, object : androidx.lifecycle.ViewModelProvider.Factory {
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                return AppBarViewModel() as T
            }
        }).get(AppBarViewModel::class.java)

        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)!!
        appBarLayout
            .let {
                // offsetChanges emits the vertical offset: 0 when the bar is fully expanded,
                // falling to minus totalScrollRange when it is collapsed.
                it.offsetChanges()
            }
            .subscribe {
                // The offset is stored with the current range so the observer below can measure
                // how close the bar is to collapsed.
                appBarViewModel.appBarState.value =
                    ListState(it, appBarLayout.totalScrollRange)

                // Share of the scroll range already collapsed, used to fade the navigation out
                val scrollOffset = abs(it.toFloat()).div(
                    (
                            if (it == 0)
                                1
                            else appBarLayout.totalScrollRange
                            )
                )

                // For example, an offset of -150 in a range of 300 gives 0.5 and an alpha of 0.5,
                // and full collapse gives alpha 0. At offset 0 the divisor is forced to 1, so an
                // expanded bar gives alpha 1 even when the range is 0.
                view.findViewById<FrameLayout>(R.id.appBarNavigation)?.alpha = 1 - scrollOffset
            }.apply { disposable = this }

        // A new observer is created here; each selected index updates the header and is then
        // dispatched.
        viewModel.selectedIndexLiveData.observe(viewLifecycleOwner, galleryAdapter())
        // Each share event is passed to ShareHelper with the current context.
        shareViewModel.shareEvents.observe(viewLifecycleOwner, { shareEvent ->
            ShareHelper.share(shareEvent, requireContext())
        })

        appBarViewModel.appBarState.observe(viewLifecycleOwner, Observer {
            // Loads more when the header is less than 5 px from collapsed and the view model reports
            // more. This runs on every app-bar state change that meets the condition, not just once.
            if ((it.totalScrollRange.minus(abs(it.offset)) < 5) && viewModel.hasMore()) {
                // For example, with a range of 300, an offset of -296 leaves 4, which is below 5,
                // so load runs; at -290 the gap is 10 and nothing loads.
                viewModel.load(galleryName = galleryName)
            }
        })
    }

    /**
     * A position with no matching photo, or a missing current item or photo list, leaves the
     * header image unchanged, but the position is still dispatched.
     */
    private fun galleryAdapter() = Observer<Int> { position ->
        viewModel.currentItem?.photos?.getOrNull(position)?.let {
            BindingAdapters.setImageUrl(
                binding.headerImage,
                it.formatUrl("w_editorial_landscape_auto_retina")
            )
        }
        // The tapped photo also opens the full-screen pager at its position (the selected index is a one-shot
        // event: one observer gets it)
        app.clicks.DispatchingObserver(this, 0).onChanged(position)
    }

    /**
     * Does nothing while the view model has no current item.
     */
    private fun shareClicked() = viewModel.currentItem?.let { shareViewModel.share(it) }

    /**
     * A non-empty logo URL gives plain snapping; no showcase, a null URL or an empty URL give
     * snapping with margins. Both observers call this because either value can change the outcome.
     */
    private fun updateScrollFlags() {
        (binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams).scrollFlags =
            if (viewModel.showcaseLiveData.value?.logoUrl?.takeIf { it.isNotEmpty() } != null) {
                SCROLL_FLAG_SCROLL or SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or SCROLL_FLAG_SNAP
            } else {
                SCROLL_FLAG_SCROLL or SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or SCROLL_FLAG_SNAP_MARGINS
            }
    }
}
