// Branches of BackClickListener (the lambda group in BackClickListener.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into BackClickListener.kt when its class does.
package listeners
import com.jalleria.gallery.list.GalleryListFragment
            1 -> (target as GalleryListFragment).activity?.onBackPressed()
            // the notification settings' facebook button: the club's page
