package com.google.android.gms.internal.pal

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.widget.ImageView
import androidx.core.view.isVisible
import app.lansavia.BindingAdapters
import app.news.ui.ContentItem

/**
 * R8-merged helper class: the news cells' image binding adapters. A cell has two image slots and shows one: e the
 * slot of a title-first item, f the other (as NewsListView picks its two images), each loading the item's image in
 * the squared thumbnail format. A null item leaves the view as it is. Also n, a fragment with its arguments.
 */
object Y_2 {
    @JvmStatic
    fun e(view: ImageView, item: ContentItem?) = bindSlot(view, item, true)

    @JvmStatic
    fun f(view: ImageView, item: ContentItem?) = bindSlot(view, item, false)

    /** The fragment with the arguments [write] puts in a new bundle (the app's helper, merged here by R8). */
    @JvmStatic
    fun <F : Fragment> n(fragment: F, write: (Bundle) -> Unit): F = fragment.apply { arguments = Bundle().also(write) }

    private fun bindSlot(view: ImageView, item: ContentItem?, titleFirst: Boolean) {
        if (item == null) return
        view.isVisible = item.isTitleFirst == titleFirst
        if (view.isVisible) {
            BindingAdapters.loadImage(view, item.imageUrl?.replace("{formatInstructions}", "t_thumb_squared_3x"))
        }
    }
}
