/*
 * Binds one video news item to a card that has two arrangements, one for items with a right-hand
 * image and one for items without. setVariable stores the item and sets dirty bit 0x1,
 * invalidateAll sets bit 0x2, and executeBindings clears both under the lock before rebinding.
 * From withRightImage, hasBadge and hasVideoDuration it works out which favorite control, duration
 * label, overlay and image each arrangement shows. It then loads the image and sets the texts, the
 * checked state and the content descriptions. setupLayout runs on the root only after a full
 * invalidate.
 */
package app.databinding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import app.news.ui.VideoNewsUi
import com.jalleria.R
import app.lansavia.BindingAdapters
import com.google.android.gms.internal.pal.VisibilityBindingAdapter
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.coremedia.corevideo.views.EntitlementView
import androidx.appcompat.content.res.AppCompatResources

/**
 * The superclass takes twelve views from slots 1 to 12 in the order its constructor expects; slot
 * 0 is the root and slot 13 the barrier.
 */
class VideoEntitlementBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<out Any?>
) : EntitlementBaseBinding(
        component, view,
        bindings[8] as ToggleButton,
        bindings[10] as EntitlementView,
        bindings[12] as TextView,
        bindings[9] as ImageView,
        bindings[11] as ImageView,
        bindings[6] as TextView,
        bindings[2] as EntitlementView,
        bindings[4] as TextView,
        bindings[1] as ImageView,
        bindings[3] as ImageView,
        bindings[7] as ImageView,
        bindings[5] as TextView
    ) {

    /**
     * Maps 14 slots; viewsWithIds puts the barrier, which is found by its id alone, into slot 13.
     */
    constructor(component: DataBindingComponent?, view: View) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 14, null, viewsWithIds))

    var dirtyFlags: Long = -1L
    val rootLayout: ConstraintLayout

    init {
        // The barrier is only cast and is not kept in any field.
        bindings[13] as Space
        this.favoriteButton.tag = null
        this.favoritePortraitButton.tag = null
        this.hintLabel.tag = null
        this.hintLabelPortrait.tag = null
        this.premiumOverlay.tag = null
        this.premiumOverlayLandscape.tag = null
        this.entitlementBottom.tag = null
        this.subtitleDurationContainer.tag = null
        this.subtitleDurationContainerPortrait.tag = null
        this.rootLayout = bindings[0] as ConstraintLayout
        this.rootLayout.tag = null
        this.videoTypeLabel.tag = null
        this.videoTypeLabelPortrait.tag = null
        this.videoView.tag = null
        setRootTag(view)
        this.invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2L
        }
        this.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (this.dirtyFlags != 0L) return true }
        return false
    }

    /**
     * Any other id returns false. Setting the item ORs bit 1 onto whatever is pending, so an
     * unbound invalidate (2) becomes 3.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // 1 is the id of the bound video item
        if (1 == variableId) {
            mData = variable as VideoNewsUi?
            synchronized(this) { this.dirtyFlags = this.dirtyFlags or 1L }
            this.notifyPropertyChanged(1)
            super.requestRebind()
            return true
        }
        return false
    }

    /**
     * No observable is registered, so field changes inside the item never trigger a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        val data = this.mData
        var dataHasBadge = false
        var dataTitle: String? = null
        var dataHasVideoDuration = false
        var videoEntityDescription: String? = null
        var dataIsFavorite = false
        var dataVideoDuration: String? = null
        var dataWithRightImage = false
        var dataFavoriteContentDescription: String? = null
        var dataFormatFirstAttrIsStorytelling = false
        // Item fields are read only when a bit is set. With no item every flag stays false, so
        // withRightImage false selects the arrangement without the right-hand image.
        if (dirtyFlags and 0x3L != 0L) {
            var videoData: VideoEntity? = null
            if (data != null) {
                dataHasBadge = data.hasBadge
                dataTitle = data.title
                dataHasVideoDuration = data.hasVideoDuration()
                videoData = data.entity
                dataIsFavorite = data.isFavorite
                dataVideoDuration = data.videoDuration
                dataWithRightImage = data.withRightImage
                dataFavoriteContentDescription = data.favoriteContentDescription
            }
            // dirty bits of the derived visibility flags
            dirtyFlags = dirtyFlags or (if (dataHasBadge) 0x88L else 0x44L)
            if (dirtyFlags and 0x3L != 0L) {
                dirtyFlags = dirtyFlags or (if (dataHasVideoDuration) 0x220L else 0x110L)
            }
            if (videoData != null) {
                videoEntityDescription = videoData.description
            }

            // This flag is the inverse of withRightImage and gates the views of the arrangement
            // without the right-hand image.
            dataFormatFirstAttrIsStorytelling = !dataWithRightImage
        }
        var videoContainerStLeftToRightOfTACTIC = false
        var videoContainerStTopToBottomOfTACTIC = false
        var dataFormatFirstAttrIsStorytellingLabel = false
        var dataFormatFirstAttrIsStorytellingLabelFirstAttrIsStorytelling = false
        // Each flag pairs a badge or duration check with one arrangement. For withRightImage true,
        // hasBadge false and hasVideoDuration true, hintLabel shows the duration while
        // favoritePortraitButton, entitlementBottom and subtitleDurationContainer are hidden.
        if (dirtyFlags and 0x3L != 0L) {
            videoContainerStLeftToRightOfTACTIC = dataHasBadge && dataWithRightImage
            videoContainerStTopToBottomOfTACTIC = dataHasVideoDuration && dataWithRightImage
            dataFormatFirstAttrIsStorytellingLabel = dataHasBadge && dataFormatFirstAttrIsStorytelling
            dataFormatFirstAttrIsStorytellingLabelFirstAttrIsStorytelling =
                dataHasVideoDuration && dataFormatFirstAttrIsStorytelling
        }
        if (dirtyFlags and 0x3L != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.favoriteButton, dataIsFavorite)
            // The custom view receives the item itself, including null when nothing is bound.
            this.favoritePortraitButton.item = data
            VisibilityBindingAdapter.setVisible(this.favoritePortraitButton, videoContainerStLeftToRightOfTACTIC)
            TextViewBindingAdapter.setText(this.hintLabel, dataVideoDuration)
            VisibilityBindingAdapter.setVisible(this.hintLabel, videoContainerStTopToBottomOfTACTIC)

            // image shown only for items with the right-hand image
            val rightImage = this.hintLabelPortrait
            // The placeholder drawable is fetched from the image's own context and passed to
            // loadImage together with the item's url.
            val rightPlaceholder: Drawable = AppCompatResources.getDrawable(rightImage.context, 2131231265)!!
            // With no bound item, both images are hidden.
            val showRightImage = data != null && data.withRightImage
            rightImage.visibility = if (showRightImage) View.VISIBLE else View.GONE
            // The image is loaded only when it is visible, so the hidden arrangement starts no
            // request.
            if (data != null && showRightImage) {
                BindingAdapters.loadImage(rightImage, data.imageUrl, rightPlaceholder)
            }

            // premiumOverlay and videoTypeLabel use opposite flags, so exactly one of them is set
            // visible for each item.
            VisibilityBindingAdapter.setVisible(this.premiumOverlay, dataWithRightImage)
            TextViewBindingAdapter.setText(this.premiumOverlayLandscape, videoEntityDescription)
            this.entitlementBottom.item = data
            VisibilityBindingAdapter.setVisible(this.entitlementBottom, dataFormatFirstAttrIsStorytellingLabel)
            TextViewBindingAdapter.setText(this.subtitleDurationContainer, dataVideoDuration)
            VisibilityBindingAdapter.setVisible(this.subtitleDurationContainer, dataFormatFirstAttrIsStorytellingLabelFirstAttrIsStorytelling)

            // image shown only for items without the right-hand image
            val topImage = this.subtitleDurationContainerPortrait
            val topPlaceholder: Drawable = AppCompatResources.getDrawable(topImage.context, 2131231265)!!
            val showTopImage = data != null && !data.withRightImage
            topImage.visibility = if (showTopImage) View.VISIBLE else View.GONE
            if (data != null && showTopImage) {
                BindingAdapters.loadImage(topImage, data.imageUrl, topPlaceholder)
            }

            VisibilityBindingAdapter.setVisible(this.videoTypeLabel, dataFormatFirstAttrIsStorytelling)
            TextViewBindingAdapter.setText(this.videoView, dataTitle)
            // The favorite toggle and videoTypeLabelPortrait both get the same favorite
            // description.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.favoriteButton.contentDescription = dataFavoriteContentDescription
                this.videoTypeLabelPortrait.contentDescription = dataFavoriteContentDescription
            }
        }
        // Only bit 0x2 from invalidateAll reaches setupLayout. After init the flags are 2 and it
        // runs; a later setVariable alone leaves flags at 1 and skips it.
        if (dirtyFlags and 0x2L != 0L) {
            BindingAdapters.setupLayout(this.rootLayout)
        }
    }

    companion object {
        /**
         * JvmField exposes the map as a static field, which the secondary constructor reads before
         * the instance exists.
         */
        @JvmField
        val viewsWithIds = SparseIntArray().apply {
            put(R.id.labels_barrier, 13)
        }
    }
}
