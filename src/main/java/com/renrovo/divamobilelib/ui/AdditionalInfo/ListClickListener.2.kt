// Branches of ListClickListener (the lambda group in ListClickListener.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ListClickListener.kt when its class does.
package com.renrovo.divamobilelib.ui.AdditionalInfo
import videos.VideoDoubleListAdapter
            0 ->
                VideoListAdapter.handleVideoItemClick(target as VideoListAdapter, payload as VideoListAdapterItem, v)
            else -> {
                val adapter = target as VideoDoubleListAdapter
                // As with news, only data[0] is read, and it must be non-null.
                val data = payload as List<VideoNewsUi?>
                val id = v.id
                val listener = adapter.newsClickListener
                when (id) {
                    2131428704 -> listener.onShareClick(data[0]!!.video)
                    2131427463 -> listener.onBookmarkClick(data[0]!!.video, !data[0]!!.isBookmarked)
                    else -> listener.onNewsClick(data[0]!!.video)
                }
            }
