// Branches of BackClickListener (the lambda group in BackClickListener.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into BackClickListener.kt when its class does.
package listeners
import com.jalleria.home.settings.notifications.NotificationsFragment
import com.jalleria.web.WebFragment
            // the notification settings' facebook button: the club's page
            4 -> (target as NotificationsFragment).run { settings.open(resourceProvider.getString(2132017635)) }
            // the web page's back button
            15 -> (target as WebFragment).activity?.onBackPressed()
