package com.google.android.gms.internal.pal

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.core.view.isVisible
import app.lansavia.BindingAdapters
import app.news.ui.ContentItem
import app.news.ui.VideoNewsUi

/**
 * R8-merged helper class: the news cells' image binding adapters. A cell has two image slots and shows one:
 * bindTitleFirstImage the slot of a title-first item, bindOtherImage the other (as NewsListView picks its two images),
 * each loading the item's image in the squared thumbnail format; a video cell's two slots likewise, bindRightImage the
 * right-hand image of a video that has one, bindLeftImage the left-hand one (the video bindings show the play icon
 * beside the slot shown). A null item leaves the view as it is. Also withArguments, a fragment with its arguments.
 */
object NewsImageBindingAdapters {
    @JvmStatic
    fun bindTitleFirstImage(view: ImageView, item: ContentItem?) = bindSlot(view, item, true)

    @JvmStatic
    fun bindOtherImage(view: ImageView, item: ContentItem?) = bindSlot(view, item, false)

    @JvmStatic
    fun bindRightImage(view: ImageView, item: VideoNewsUi?) = bindSlot(view, item, true) { it.withRightImage }

    @JvmStatic
    fun bindLeftImage(view: ImageView, item: VideoNewsUi?) = bindSlot(view, item, false) { it.withRightImage }

    private fun bindSlot(view: ImageView, item: ContentItem?, titleFirst: Boolean) =
        bindSlot(view, item, titleFirst) { it.isTitleFirst }

    private fun <T : ContentItem> bindSlot(view: ImageView, item: T?, shown: Boolean, flag: (T) -> Boolean) {
        if (item == null) return
        view.isVisible = flag(item) == shown
        if (view.isVisible) {
            BindingAdapters.loadImage(view, item.imageUrl?.replace("{formatInstructions}", "t_thumb_squared_3x"))
        }
    }

    /** The fragment with the arguments [write] puts in a new bundle (the lineup pages' team flag, the player page's tabs). */
    @JvmStatic
    fun <F : Fragment> withArguments(fragment: F, write: (Bundle) -> Unit): F = fragment.apply { arguments = Bundle().also(write) }
}
