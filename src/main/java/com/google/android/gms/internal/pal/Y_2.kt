package com.google.android.gms.internal.pal

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.core.view.isVisible
import app.lansavia.BindingAdapters
import app.news.ui.ContentItem
import app.news.ui.VideoNewsUi

/**
 * R8-merged helper class: the news cells' image binding adapters. A cell has two image slots and shows one: e the
 * slot of a title-first item, f the other (as NewsListView picks its two images), each loading the item's image in
 * the squared thumbnail format; a video cell's two slots likewise, g the right-hand image of a video that has one, h
 * the left-hand one (the video bindings show the play icon beside the slot shown). A null item leaves the view as it is.
 */
object Y_2 {
    @JvmStatic
    fun e(view: ImageView, item: ContentItem?) = bindSlot(view, item, true)

    @JvmStatic
    fun f(view: ImageView, item: ContentItem?) = bindSlot(view, item, false)

    @JvmStatic
    fun g(view: ImageView, item: VideoNewsUi?) = bindSlot(view, item, true) { it.withRightImage }

    @JvmStatic
    fun h(view: ImageView, item: VideoNewsUi?) = bindSlot(view, item, false) { it.withRightImage }

    private fun bindSlot(view: ImageView, item: ContentItem?, titleFirst: Boolean) =
        bindSlot(view, item, titleFirst) { it.isTitleFirst }

    private fun <T : ContentItem> bindSlot(view: ImageView, item: T?, shown: Boolean, flag: (T) -> Boolean) {
        if (item == null) return
        view.isVisible = flag(item) == shown
        if (view.isVisible) {
            BindingAdapters.loadImage(view, item.imageUrl?.replace("{formatInstructions}", "t_thumb_squared_3x"))
        }
    }

    /** The fragment's arguments, written by [setter] (the lineup pages' team flag). */
    @JvmStatic
    fun n(fragment: Fragment, setter: (Bundle) -> Unit) {
        fragment.arguments = Bundle().apply(setter)
    }
}
