/*
 * Binds one ContentItem to a banner row. The constructor maps eight views out of the root, passes
 * six of them to ToggleItemBinding, clears their tags and forces a first bind. setVariable and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes those
 * bits under the same lock and writes the item's texts, checked state and icon into the views. Bit
 * 1 marks a new item; bit 2 marks a full invalidation, which also rebinds the root layout.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.R
import androidx.databinding.adapters.CompoundButtonBindingAdapter as CheckedBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter as TextBindingAdapter
import app.news.ui.ContentItem
import app.lansavia.BindingAdapters

class NewsBannerBinding private constructor(
    _bindingComponent: DataBindingComponent?,
    _root: View?,
    bindings: Array<Any?>
) : ToggleItemBinding(
    _bindingComponent, _root,
    bindings[4] as ToggleButton,
    bindings[1] as TextView,
    bindings[3] as TextView,
    bindings[7] as ImageView,
    bindings[2] as TextView,
    bindings[5] as ImageView
) {
    /**
     * Starts at -1 so every bit is set and hasPendingBindings reports true before the first bind.
     * It is only read or written while synchronized on this binding.
     */
    var mDirtyFlags: Long = -1

    val rootLayout: ConstraintLayout

    /**
     * The 8 is the number of view slots mapBindings fills; slots 6 and 7 are located by id through
     * sViewsWithIds.
     */
    constructor(_bindingComponent: DataBindingComponent?, _root: View?) : this(
        _bindingComponent, _root,
        ViewDataBinding.mapBindings(_bindingComponent, _root, 8, null, sViewsWithIds)
    )

    init {
        // the Space at index 6 is only checked, it is not kept in a field
        bindings[6] as Space
        rootLayout = bindings[0] as ConstraintLayout
        // Clears the tag on each view handed to the superclass except slot 7, which was found by
        // id rather than by tag.
        rootLayout.setTag(null)
        toggleButton.setTag(null)
        titleView.setTag(null)
        subtitleView.setTag(null)
        badgeView.setTag(null)
        actionIcon.setTag(null)
        setRootTag(_root)
        // Replaces the -1 start value with 2, so the first executeBindings fills both the content
        // views and the root layout.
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
        // This assigns rather than ORs, so a pending bit 1 is lost; bit 2 still passes the mask-3
        // test, so the content is rebound anyway.
        synchronized(this) { mDirtyFlags = 2 }
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Only variable id 1 is accepted; it sets bit 1, so the next bind refreshes the content
        // but not the root layout. A value that is not a ContentItem makes the cast throw.
        if (1 == variableId) {
            viewModel = variable as ContentItem?
            synchronized(this) { mDirtyFlags = mDirtyFlags or 1 }
            notifyPropertyChanged(1)
            super.requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * No observable fields are tracked, so changes inside a ContentItem appear only after
     * setVariable or invalidateAll.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            // Reading and zeroing happen in one locked step, so a setVariable that arrives
            // mid-bind sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var ContentItemTitle: String? = null
        var ContentItemSubtitle: String? = null
        var ContentItemBannerMark: String? = null
        var ContentItemChecked = false
        val contentItem: ContentItem? = viewModel
        // With a null item the locals keep their defaults, so the texts are cleared and the toggle
        // is unchecked. titleView receives label and subtitleView receives title.
        if (dirtyFlags and 3 != 0L && contentItem != null) {
            ContentItemTitle = contentItem.label
            ContentItemSubtitle = contentItem.title
            ContentItemBannerMark = contentItem.bannerMark
            ContentItemChecked = contentItem.isChecked
        }
        if (dirtyFlags and 3 != 0L) {
            CheckedBindingAdapter.setChecked(toggleButton, ContentItemChecked)
            TextBindingAdapter.setText(titleView, ContentItemTitle)
            TextBindingAdapter.setText(subtitleView, ContentItemSubtitle)
            TextBindingAdapter.setText(badgeView, ContentItemBannerMark)
            // the icon is hidden when there is no item
            actionIcon.setVisibility(if (contentItem?.isIconVisible != true) View.GONE else View.VISIBLE)
            // When no image is loaded here, the view keeps its previous drawable, hidden by GONE.
            if (contentItem != null && contentItem.isIconVisible) {
                BindingAdapters.loadImage(actionIcon, contentItem.iconLink)
            }
        }
        // Example: flags 1 rebind only the content; flags 2 (invalidateAll or the start value)
        // also run bindRootLayout.
        if (dirtyFlags and 2 != 0L) {
            BindingAdapters.bindRootLayout(rootLayout)
        }
    }

    companion object {
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.newsCardDivider, 6)
            sViewsWithIds.put(R.id.chevron, 7)
        }
    }
}
