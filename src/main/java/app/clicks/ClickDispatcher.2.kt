// Kinds 2 and 4 of ClickDispatcher (the lambda group in ClickDispatcher.kt): they read AlbumHeaderView.actionHandler
// and VideosHeaderView's arrowClickListener.handleClick, of another generation of the two headers (the views in the
// build set their own click listeners), and nothing in the build constructs these kinds.
package app.clicks
            2 -> (target as AlbumHeaderView).actionHandler?.handleClick()
            4 -> (target as VideosHeaderView).arrowClickListener?.handleClick()
