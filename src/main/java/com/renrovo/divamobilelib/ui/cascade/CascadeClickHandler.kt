package com.renrovo.divamobilelib.ui.cascade

import android.view.View
import com.jalleria.R
import app.feed.mapper.StateListener
import app.news.ui.VideoNewsUi

/**
 * Click listener that dispatches by a `kind` tag to the cascade item, news item or settings header handling.
 */
class CascadeClickHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val payload: Any,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than KIND_ITEM or KIND_NEWS falls through to the settings branch. target
        // and payload must have the types that kind expects, or the casts throw
        // ClassCastException.
        when (kind) {
            KIND_NEWS -> {
                val listener = target as StateListener
                val item = payload as VideoNewsUi
                when (v.id) {
                    R.id.menu_item_share -> listener.onStarted(item.entity)
                    // Passes the inverted favourite state, so each tap toggles the pin.
                    R.id.imageViewPinnedNews -> listener.onChanged(item.entity, !item.isFavorite)
                    else -> listener.onStopped(item.entity)
                }
            }

        }
    }

    private companion object { const val KIND_ITEM = 0; const val KIND_NEWS = 1 }
}
