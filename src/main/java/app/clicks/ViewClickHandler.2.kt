// Kinds 4 and 7 of ViewClickHandler (the lambda group in ViewClickHandler.kt): their share clicks read
// AlbumHeaderView's listener and the album's and video's shareUrl, of another generation of the two headers (the
// views in the build set their own click listeners), and nothing in the build constructs these kinds.
package app.clicks
            4 -> {
                val headerView = target as AlbumHeaderView
                // With no item bound the click does nothing.
                headerView.item?.let { headerView.listener?.onStopped(it.album.shareUrl) }
            }
            7 -> {
                val headerView = target as VideosHeaderView
                headerView.item?.let { headerView.newsClickListener?.onStopped(it.video.shareUrl) }
            }
