/*
 * Full-screen dialog that pages through an album's photos, which come in as a serializable
 * argument, starting at a position argument and showing an "n / total" counter, a close button and
 * a thumbnail strip. In portrait, tapping a page toggles the controls and switches zoom for the
 * adapter and for every page already created. Orientation is tracked from configuration changes so
 * that taps do nothing in landscape. The activity may rotate with the sensor while the dialog is
 * open and is set back to portrait on destroy unless the landscape layout is in use.
 */
package com.jalleria.gallery.details

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.forEach
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.fragments.LiveAudioFragment
import app.lansavia.BindingAdapters
import com.github.chrisbanes.photoview.PhotoView
import app.category.AlbumEntity
import com.jalleria.core.repositories.distribution.entities.ImageEntity
import com.jalleria.gallery.R
import com.jalleria.gallery.details.views.HackyViewPager
import app.livedata.isLandscapeLayout
import org.koin.android.ext.android.inject
import translation.model.Vocabulary

class GalleryDialogFragment : LiveAudioFragment() {

    companion object {
        /**
         * 0 is DialogFragment.STYLE_NORMAL; the full-screen look comes from the theme passed
         * alongside it.
         */
        const val DEFAULT_STYLE = 0
    }

    /**
     * Created with the fragment, so its items and zoom flag outlive a recreated view.
     */
    private val pagerAdapter = PhotoPagerAdapter()

    /**
     * Landscape is known only after a configuration change. The strip shows when the controls
     * become hidden and the album has more than one photo. Pages created later read the adapter's
     * zoomable flag, and pages already attached are updated by the loop over the pager's children.
     */
    fun toggleControls() {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            val controlsVisible = controlsVisible
            val needVisible = controlsVisible.not()
            if (controlsVisible != needVisible) {
                this.controlsVisible = needVisible
                thumbnailStrip?.visibility =
                    if (needVisible.not() && album.photos?.size ?: 0 > 1) View.VISIBLE else View.GONE
                infoView?.visibility = if (controlsVisible) View.VISIBLE else View.GONE
                pagerAdapter.zoomable = needVisible
                pager.forEach {
                    // Assumes every pager child is an inflated photo page that contains a
                    // photoView.
                    it.findViewById<PhotoView>(R.id.photoView)!!.setZoomable(
                        needVisible
                    )
                }
            }
        }
    }

    /**
     * Set in onCreateView, so toggleControls must not run before the view exists.
     */
    private lateinit var pager: HackyViewPager
    private var counterView: TextView? = null
    private var thumbnailStrip: FrameLayout? = null
    private var infoView: TextView? = null
    private val strings: Vocabulary by inject()
    /**
     * Starts as portrait and changes only in onConfigurationChanged.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT
    private var controlsVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DEFAULT_STYLE, R.style.FullScreenDialog)
        // Lets the activity rotate while the dialog is open; onDestroy may lock it back.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientation = newConfig.orientation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class's returned view is not used; this layout replaces it.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.gallery_dialog, container, false).apply {
            // Every required child must be present; the first missing one is reported
            fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
            val backButton = requireChild<ImageView>(R.id.closeButton)
            val info = requireChild<TextView>(R.id.infoView)
            val strip = requireChild<FrameLayout>(R.id.thumbnailStripFrame)
            requireChild<Guideline>(R.id.middleGuideline)
            val viewPager = requireChild<HackyViewPager>(R.id.pager)
            val counter = requireChild<TextView>(R.id.counter)
            requireChild<FrameLayout>(R.id.toolbarContainer)
            pager = viewPager
            counterView = counter
            infoView = info
            thumbnailStrip = strip
            backButton.setOnClickListener { dismiss() }
            backButton.contentDescription =
                strings.translate("jcom_club_accessibilityBack").text
            // For example, an album of 3 photos shows the strip, while 1 photo or none hides it.
            thumbnailStrip?.visibility =
                if (album.photos?.size ?: 0 > 1) View.VISIBLE else View.GONE
            pager.adapter = pagerAdapter
            pagerAdapter.items = album.photos ?: emptyList()
            pagerAdapter.notifyDataSetChanged()
            // Bundle.getInt returns 0 for a missing key, so the !! throws only when there are no
            // arguments at all.
            pager.currentItem = arguments?.getInt("position")!!
            updateCounter(arguments?.getInt("position")!!)
            // Keeps the counter in step with swipes after the initial position.
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    updateCounter(position)
                }
            })
        }
    }

    /**
     * For example, position 0 of 12 photos gives "1 / 12"; the text goes through Html.fromHtml and
     * back to a plain string.
     */
    private fun updateCounter(position: Int) {
        val total = pagerAdapter.items.size
        val counterText = "${position + 1} / $total"
        counterView?.text = Html.fromHtml(counterText, Html.FROM_HTML_MODE_LEGACY).toString()
    }

    override fun onDestroy() {
        // Locks the activity to portrait only when the landscape layout is not in use; otherwise
        // the sensor setting from onCreate stays.
        if (requireContext().isLandscapeLayout().not()) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, and this stretches it to fill the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Read from the arguments on every access; the cast throws when "entity" is missing or is not
     * an AlbumEntity.
     */
    private val album
        get() = arguments?.getSerializable("entity") as AlbumEntity

    private inner class PhotoPagerAdapter : PagerAdapter() {

        var items = emptyList<ImageEntity>()

        /**
         * Read when each page is instantiated, so new pages match the current controls state.
         */
        var zoomable = false

        override fun getCount() = items.size

        /**
         * Each page inflates a photo view, loads the image in the landscape format, and toggles
         * the controls when either the photo or the page is tapped.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.jcom_photo_view, container, false)
            view.findViewById<PhotoView>(R.id.photoView)!!.run {
                this.setZoomable(zoomable)
                BindingAdapters.setImageUrl(this, items[position]?.formatUrl("t_editorial_landscape_3_4_desktop_2x"))
            }
            view.findViewById<PhotoView>(R.id.photoView)!!.setOnClickListener { toggleControls() }
            view.setOnClickListener { toggleControls() }
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, any: Any) = view == any

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
         * existing ones.
         */
        override fun getItemPosition(obj: Any) = POSITION_NONE

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The safe cast passes null when the object is not a View.
            container.removeView(obj as? View)
        }
    }
}
