// Branches of ViewClickHandler (the lambda group in ViewClickHandler.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ViewClickHandler.kt when its class does.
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
