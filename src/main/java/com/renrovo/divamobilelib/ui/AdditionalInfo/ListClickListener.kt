/*
 * Sends a click on a two-item news row to the adapter's news listener, choosing share, bookmark
 * toggle or open by the clicked view's id. Only kind 1 is handled; any other kind ignores the
 * click.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.view.View
import app.news.ui.ContentItem
import app.news.ui.VideoNewsUi
import news.NewsDoubleListAdapter
import com.renrovo.divamobilelib.R

class ListClickListener(kind: Int, target: Any, payload: Any) : View.OnClickListener {
    private val kind = kind
    private val target = target
    private val payload = payload


    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                val adapter = target as NewsDoubleListAdapter
                val data = payload as List<ContentItem?>
                val id = v.id
                val listener = adapter.newsClickListener
                when (id) {
                    // Every action uses only the first list entry and requires it to be non-null;
                    // the second entry is never read here.
                    R.id.share_button -> listener.onShareClick(data[0]!!.content)
                    R.id.favourite_button -> listener.onBookmarkClick(data[0]!!.content, !data[0]!!.isBookmarked)
                    else -> listener.onNewsClick(data[0]!!.content)
                }
            }
        }
    }
}
