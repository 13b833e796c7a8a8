// Kinds 0 and else of ListClickListener (the lambda group in ListClickListener.kt): 0 calls the end board
// adapter's handleVideoItemClick, of another generation of the player SDK's VideoListAdapter, and nothing constructs
// it; else reads VideoDoubleListAdapter's newsClickListener and video, which the adapter in the build lacks.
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
