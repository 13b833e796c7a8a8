/*
 * Binds one home event item to a card layout. setVariable stores the item and sets dirty bit 0x1,
 * invalidateAll sets bit 0x2, and both request a rebind that ends in executeBindings.
 * executeBindings takes and clears the flags under the lock, then copies the item's style colors,
 * image, title and subtitle onto the root tint, divider, image view and two text views.
 * onFieldChange returns false, so changes inside an item do not schedule a rebind; the item has to
 * be set again to be redrawn.
 */
package app.databinding

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

import androidx.databinding.adapters.TextViewBindingAdapter
import app.calendar.ui.HomeEventUI as HomeEventUi
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import homeevents.HomeEventBaseBinding

/**
 * The superclass gets the root, divider and image from mapBindings slots 0, 3 and 4, and init
 * takes the two text views from slots 1 and 2.
 */
class HomeEventItemBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<out Any?>
) : HomeEventBaseBinding(
        component,
        view,
        bindings[0] as ConstraintLayout,
        bindings[3] as View,
        bindings[4] as ImageView
    ) {

    /**
     * Maps five binding slots from the inflated view, with no include layouts and no id-only
     * views.
     */
    constructor(component: DataBindingComponent?, view: View) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null))

    /**
     * Bit 0x1 marks a new item and bit 0x2 a full invalidate; the initial -1 is replaced by 2 when
     * init calls invalidateAll.
     */
    var dirtyFlags: Long = -1L
    val titleText: TextView
    val subtitleText: AppCompatTextView

    init {
        (this.rootView as ConstraintLayout).tag = null
        this.bottomSpace.tag = null
        this.imageView.tag = null
        this.titleText = (bindings[1] as TextView).also {
            it.tag = null
        }
        this.subtitleText = (bindings[2] as AppCompatTextView).also {
            it.tag = null
        }
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Uses the same lock as setVariable and executeBindings, so it never sees a half-updated flag
     * word.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Any other id returns false, telling the caller this layout has no such variable. For
     * example, right after init the flags are 2, and setting an item ORs in 1 to give 3.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // 1 is the id of the bound event item
        return if (1 == variableId) {
            homeEventUi = variable as HomeEventUi?
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1L
            }
            notifyPropertyChanged(1)
            super.requestRebind()
            true
        } else false
    }

    /**
     * No observable is registered in any slot, so there is never a field change to react to.
     */
    public override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int
    ): Boolean = false

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L
        }
        requestRebind()
    }

    public override fun executeBindings() {
        // Reading and clearing in one locked step means a setVariable that lands during the bind
        // keeps its bit for the next pass instead of losing it.
        var currentDirtyFlags: Long
        synchronized(this) {
            currentDirtyFlags = dirtyFlags
            dirtyFlags = 0L
        }
        // With no item these stay 0 and null, so the root tint becomes color 0 and both texts are
        // cleared.
        var backgroundColor = 0
        var dividerColor = 0
        var textColor = 0
        var homeEventUiTitle: String? = null
        var homeEventUiSubtitle: String? = null

        val homeEventUi = this.homeEventUi as HomeEventUi?
        if (currentDirtyFlags and 0x3L != 0L && homeEventUi != null) {
            backgroundColor = homeEventUi.style.cardColor
            dividerColor = homeEventUi.style.dividerColor
            textColor = homeEventUi.style.textColor
            homeEventUiTitle = homeEventUi.title
            homeEventUiSubtitle = homeEventUi.subtitle
        }

        if (currentDirtyFlags and 0x3L != 0L) {
            // View.setBackgroundTintList only exists from API 21, so older devices keep their
            // layout background.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                (rootView as ConstraintLayout).backgroundTintList = ColorStateList.valueOf(backgroundColor)
            }

            val divider = bottomSpace
            // The divider color goes through ContextCompat.getColor with the context. The card and
            // text colors are used as they are.
            // The divider and the image are only bound when an item is set.
            if (homeEventUi != null) {
                divider.setBackgroundColor(ContextCompat.getColor(divider.context, dividerColor))

                // remote image with the style icon as fallback, or the icon alone
                val image = imageView
                val style = homeEventUi.style
                val imageUrl = homeEventUi.imageUrl
                // If the remote load fails, Glide shows the style icon instead; a null or empty
                // url skips Glide and shows the icon directly.
                if (imageUrl != null && imageUrl.length != 0) {
                    Glide.with(image).load(imageUrl).error(style.icon).into(image)
                } else {
                    image.setImageResource(style.icon)
                }
            }

            // The texts and colors are written even without an item, so a recycled view does not
            // keep the previous item's text.
            TextViewBindingAdapter.setText(titleText, homeEventUiTitle)
            titleText.setTextColor(textColor)
            TextViewBindingAdapter.setText(subtitleText, homeEventUiSubtitle)
            subtitleText.setTextColor(textColor)
        }
    }
}
