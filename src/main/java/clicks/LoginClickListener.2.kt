// Branches of LoginClickListener (the lambda group in LoginClickListener.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into LoginClickListener.kt when its class does.
package clicks
import com.jalleria.home.HomeFragment
            // The home toolbar's profile icon: the app's deep-link handler opens the profile (sign-in first when logged out)
            else -> C_2.i(target as HomeFragment).get(VideoPlayerControls::class, null, null).setListener(ContentType.PROFILE)
