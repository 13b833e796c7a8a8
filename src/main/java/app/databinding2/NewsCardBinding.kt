/*
 * Binds one ContentItem to a card row whose icon is fetched with Glide. The constructor maps six
 * views, passes five to ToggleHeaderBinding, clears their tags and forces a first bind.
 * setVariable (bit 1) and invalidateAll (bit 2) mark mDirtyFlags and request a rebind.
 * executeBindings consumes the flags under lock, sets the toggle and texts, and builds an image
 * request shaped by whether the layout is landscape. Only bit 2 rebinds the root layout.
 */
package app.databinding2

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.R
import androidx.databinding.adapters.CompoundButtonBindingAdapter as CheckedBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter as TextBindingAdapter
import app.device.ScreenUtils
import app.imageoptions.ImageOptions
import app.imaging.StringJoiner
import app.news.ui.ContentItem
import app.lansavia.BindingAdapters
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

class NewsCardBinding private constructor(
    _bindingComponent: DataBindingComponent?,
    _root: View?,
    bindings: Array<Any?>
) : ToggleHeaderBinding(
    _bindingComponent, _root,
    bindings[4] as ToggleButton,
    bindings[3] as TextView,
    bindings[1] as ImageView,
    bindings[5] as ImageView,
    bindings[2] as TextView
) {
    /**
     * Begins at -1, with all bits set, so bindings count as pending until the first bind. Every
     * access is synchronized on this binding.
     */
    var mDirtyFlags: Long = -1

    val rootLayout: ConstraintLayout

    /**
     * Six slots are mapped; slot 5, the chevron, is found by id through sViewsWithIds.
     */
    constructor(_bindingComponent: DataBindingComponent?, _root: View?) : this(
        _bindingComponent, _root,
        ViewDataBinding.mapBindings(_bindingComponent, _root, 6, null, sViewsWithIds)
    )

    init {
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.setTag(null)
        toggleButton.setTag(null)
        titleView.setTag(null)
        iconView.setTag(null)
        subTitleView.setTag(null)
        setRootTag(_root)
        // Sets the flags to exactly 2, so the first bind covers both the content and the root
        // layout.
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 2 }
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only id 1 is handled; it ORs in bit 1, which refreshes the content views but not the
        // root layout. Other ids return false without touching state.
        if (1 == variableId) {
            viewModel = variable as ContentItem?
            synchronized(this) { mDirtyFlags = mDirtyFlags or 1 }
            notifyPropertyChanged(1)
            super.requestRebind()
        } else {
            return false
        }
        return true
    }

    /**
     * Nothing inside ContentItem is observed; edits to its properties show only after setVariable
     * or invalidateAll.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            // The flags are snapshotted and cleared in one locked step, so changes made during
            // this bind schedule another pass.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var ContentItemTitle: String? = null
        var ContentItemBannerMark: String? = null
        var ContentItemIconLink: String? = null
        var ContentItemChecked = false
        val contentItem: ContentItem? = viewModel
        // titleView receives title and subTitleView receives bannerMark. A null item leaves the
        // texts null and the toggle unchecked.
        if (dirtyFlags and 3 != 0L && contentItem != null) {
            ContentItemBannerMark = contentItem.bannerMark
            ContentItemIconLink = contentItem.iconLink
            ContentItemChecked = contentItem.isChecked
            ContentItemTitle = contentItem.title
        }
        if (dirtyFlags and 3 != 0L) {
            CheckedBindingAdapter.setChecked(toggleButton, ContentItemChecked)
            TextBindingAdapter.setText(titleView, ContentItemTitle)
            val imageView: ImageView = iconView
            val context: Context = imageView.context
            // Orientation is checked on every bind, so the image format follows the layout only
            // when a rebind happens.
            val isLandscapeLayout = ScreenUtils.isLandscapeLayout(context)
            // the link carries a placeholder for the image format
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(imageView).load(
                ContentItemIconLink?.replace(
                    "{formatInstructions}",
                    if (isLandscapeLayout) "t_showcase_landscape_mobile" else "t_thumb_squared_3x"
                )
            )
            // The request options follow the same landscape test as the format string, so the URL
            // and the options always match. Landscape builds a new ImageOptions; square uses
            // forSquare on the class.
            val options = if (isLandscapeLayout) ImageOptions().forLandscape() else ImageOptions.forSquare()
            // The finished request and the target view are handed to StringJoiner.loadInto, which
            // starts the load.
            StringJoiner.loadInto(requestBuilder.apply(options), imageView)
            TextBindingAdapter.setText(subTitleView, ContentItemBannerMark)
        }
        // Example: flags 3 refresh both the content and the root; flags 1 skip bindRootLayout.
        if (dirtyFlags and 2 != 0L) {
            BindingAdapters.bindRootLayout(rootLayout)
        }
    }

    companion object {
        /**
         * Shared by every instance and filled once by the companion's init, before mapBindings
         * reads it.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.chevron, 5)
        }
    }
}
