// Branches of FavoriteNewsClickListener (the lambda group in FavoriteNewsClickListener.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into FavoriteNewsClickListener.kt when its class does.
package app.news.list
            0 -> when (v.id) {
                R.id.share_button -> listener.onStarted(data.entity)
                R.id.favourite_button -> {
                    // Passes the opposite of the current state as the requested state.
                    listener.onChanged(data.entity, !data.isFavorite)
                }
                else -> listener.onStopped(data.entity)
            }
            else -> when (v.id) {
                R.id.share_button -> listener.onStarted(data.entity)
                R.id.news_item_title -> {
                    listener.onChanged(data.entity, !data.isFavorite)
                }
                else -> listener.onStopped(data.entity)
            }
