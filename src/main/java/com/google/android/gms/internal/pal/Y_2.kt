package com.google.android.gms.internal.pal

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.core.view.isVisible
import app.lansavia.BindingAdapters
import app.news.ui.ContentItem

/**
 * R8-merged helper class: the news cells' image binding adapters. A cell has two image slots and shows one: e the
 * slot of a title-first item, f the other (as NewsListView picks its two images), each loading the item's image in
 * the squared thumbnail format. A null item leaves the view as it is.
 */
object Y_2 {
    @JvmStatic
    fun e(view: ImageView, item: ContentItem?) = bindSlot(view, item, true)

    @JvmStatic
    fun f(view: ImageView, item: ContentItem?) = bindSlot(view, item, false)

    private fun bindSlot(view: ImageView, item: ContentItem?, titleFirst: Boolean) {
        if (item == null) return
        view.isVisible = item.isTitleFirst == titleFirst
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
