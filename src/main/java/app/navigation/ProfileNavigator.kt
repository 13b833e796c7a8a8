/*
 * Routes profile actions to login, registration and the video player, each wrapped in
 * navigateSafely; registration reuses the login destination and differs only by a boolean flag in
 * its bundle.
 */
package app.navigation

import android.os.Bundle
import com.jalleria.R
import app.navigation4.NavigationFragmentBase
import profile.ProfileNavigation

internal class ProfileNavigator :
    NavigationFragmentBase(), ProfileNavigation {

    /**
     * Login passes no arguments, so the destination opens without the registration flag set.
     */
    override fun openLogin() {
        navigateSafely {
            navigate(
                R.id.loginFragment,
                null,
                null
            )
        }
    }

    /**
     * The slug is stored under "VIDEO_SLUG", so the receiving screen must read that exact key.
     */
    override fun openVideoPlayer(videoSlug: String) {
        navigateSafely {
            navigate(
                R.id.videoPlayerFragment,
                Bundle().apply { putString("VIDEO_SLUG", videoSlug) },
                null
            )
        }
    }

    override fun openRegistration() {
        navigateSafely {
            navigate(
                R.id.loginFragment,
                Bundle().apply { putBoolean("DO_REGISTRATION_EXTRA", true) },
                null
            )
        }
    }
}
