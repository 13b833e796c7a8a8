// Branches of ClickDispatcher (the lambda group in ClickDispatcher.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ClickDispatcher.kt when its class does.
package app.clicks
            2 -> (target as AlbumHeaderView).actionHandler?.handleClick()
            4 -> (target as VideosHeaderView).arrowClickListener?.handleClick()
