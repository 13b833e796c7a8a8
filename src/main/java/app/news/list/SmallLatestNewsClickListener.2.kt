// Branches of SmallLatestNewsClickListener (the lambda group in SmallLatestNewsClickListener.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into SmallLatestNewsClickListener.kt when its class does.
package app.news.list
            0 -> when (v.id) {
                R.id.share_button -> listener.onStarted(data.entity)
                R.id.favourite_button -> {
                    listener.onChanged(data.entity, !data.isFavorite)
                }
                else -> listener.onStopped(data.entity)
            }
            else -> when (v.id) {
                R.id.share_button -> listener.onStarted(data.entity)
                R.id.favourite_button -> {
                    listener.onChanged(data.entity, !data.isFavorite)
                }
                else -> listener.onStopped(data.entity)
            }
