/*
 * Binds a promo item to a player card that shows either a still thumbnail or a PlayerView,
 * together with a title, a subtitle and a label. setVariable stores the item under bit 0x1 and
 * invalidateAll sets bit 0x2. executeBindings clears the flags under the lock and, when either bit
 * is set, derives visibility from which of the item's strings are empty. A non-empty mediaUrl
 * shows the player and hides the thumbnail; otherwise Glide loads the thumbnail, and the rendition
 * depends on whether the context uses the tablet layout. Changes inside the item are not observed,
 * so it has to be set again to refresh.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

import androidx.databinding.adapters.TextViewBindingAdapter
import items.PromoItem as PlayerState
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerView
import com.jalleria.R
import com.google.android.gms.internal.pal.VisibilityBindingAdapter
import app.databinding.BottomSpaceLayoutBinding as BottomSpaceBinding
import app.livedata.isTabletLayout
import imageoptions.PortraitImageOptions

/**
 * The superclass takes the title, divider, thumbnail, player, subtitle and duration views from
 * slots 4, 7, 2, 1, 5 and 3.
 */
class VideoPlayerBinding2 private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<out Any?>
) : PlayerAdBinding(
        component, view,
        bindings[4] as TextView,
        bindings[7] as View,
        bindings[2] as ImageView,
        bindings[1] as PlayerView,
        bindings[5] as TextView,
        bindings[3] as TextView
    ) {

    /**
     * Maps nine slots; sViewsWithIds places the views found by id alone, topSpace in slot 7 and
     * the thumbnail id in slot 8.
     */
    constructor(component: DataBindingComponent?, view: View) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, null, sViewsWithIds))

    var dirtyFlags: Long = -1L

    init {
        // Slot 8 is only cast to Barrier and is not kept.
        bindings[8] as Barrier
        this.titleView.tag = null
        this.thumbnailView.tag = null
        this.playerView.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        // Slot 6 holds the root of an included layout; it is bound only when present, and the
        // resulting binding is not stored.
        val included = bindings[6]
        if (included != null) {
            BottomSpaceBinding.bind(included as View)
        }
        this.subtitleView.tag = null
        this.durationView.tag = null
        setRootTag(view)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (this.dirtyFlags != 0L) return true }
        return false
    }

    /**
     * Any other id returns false; a new item ORs in bit 1 and requests a rebind.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // 1 is the id of the bound player state
        if (1 == variableId) {
            item = variable as PlayerState?
            synchronized(this) { this.dirtyFlags = this.dirtyFlags or 1L }
            this.notifyPropertyChanged(1)
            super.requestRebind()
            return true
        }
        return false
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Flags are swapped to 0 under the lock, so a concurrent setVariable keeps its bit for the
     * next pass.
     */
    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        val playerState = this.item
        var dataAdSkippable = false
        var dataSubtitle: String? = null
        var dataImageUrl: String? = null
        var dataTitle: String? = null
        var dataImagesGone = false
        var dataAdProgress: String? = null
        var dataImagesGoneDataAdSkippable = false
        var subtitleHidden = false

        // With no item every string stays null and every flag false, so the subtitle becomes
        // invisible, the thumbnail is shown, the player is hidden and Glide is asked to load null.
        if (dirtyFlags and 0x3L != 0L) {
            var dataSubtitleVisible = false
            if (playerState != null) {
                // dataAdSkippable is true exactly when the title is non-empty, and it only
                // controls the title's visibility.
                dataAdSkippable = playerState.title.isNotEmpty()
                dataSubtitle = playerState.subtitle
                dataImageUrl = playerState.imageUrl
                dataTitle = playerState.title
                // A non-empty mediaUrl switches the card from the thumbnail to the player.
                dataImagesGone = playerState.mediaUrl.isNotEmpty()
                dataAdProgress = playerState.label
                dataSubtitleVisible = playerState.subtitle.isNotEmpty()
            }
            dataImagesGoneDataAdSkippable = !dataImagesGone
            subtitleHidden = !dataSubtitleVisible
        }

        if (dirtyFlags and 0x3L != 0L) {
            TextViewBindingAdapter.setText(this.titleView, dataTitle)
            VisibilityBindingAdapter.setVisible(this.titleView, dataAdSkippable)

            // tablets load the landscape rendition, phones the portrait one
            val imageView = this.thumbnailView
            // The {formatInstructions} placeholder in the url is replaced with a rendition name,
            // so a/{formatInstructions}/b.jpg becomes a/t_portrait_mobile/b.jpg on a phone. Only
            // phones also apply the portrait options, and either request ends in the same into
            // call.
            val context = imageView.context
            (
                if (context.isTabletLayout())
                    Glide.with(imageView)
                        .load(
                            if (dataImageUrl != null)
                                dataImageUrl.replace("{formatInstructions}", "t_editorial_landscape_3_4_desktop_2x")
                            else null
                        )
                else
                    Glide.with(imageView)
                        .load(
                            if (dataImageUrl != null)
                                dataImageUrl.replace("{formatInstructions}", "t_portrait_mobile")
                            else null
                        )
                        .apply(PortraitImageOptions.create())
            ).into(imageView)

            // The thumbnail and the player get opposite flags, so exactly one of them is set
            // visible.
            VisibilityBindingAdapter.setVisible(this.thumbnailView, dataImagesGoneDataAdSkippable)
            VisibilityBindingAdapter.setVisible(this.playerView, dataImagesGone)
            TextViewBindingAdapter.setText(this.subtitleView, dataSubtitle)
            // The subtitle uses INVISIBLE rather than the visibility adapter, so an empty subtitle
            // still keeps its space in the layout.
            this.subtitleView.visibility = if (subtitleHidden) View.INVISIBLE else View.VISIBLE
            // The label becomes both the duration text and the thumbnail's content description.
            TextViewBindingAdapter.setText(this.durationView, dataAdProgress)
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.thumbnailView.contentDescription = dataAdProgress
            }
        }
    }

    companion object {
        /**
         * JvmField exposes the map as a static field for the secondary constructor's mapBindings
         * call.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.topSpace, 7)
            put(R.id.thumbnail, 8)
        }
    }
}
