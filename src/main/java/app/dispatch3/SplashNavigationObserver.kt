/*
 * Each time the observed Unit event fires, this starts the splash controller's intro animation
 * with a StartMessagingAction built on the activity.
 */
package app.dispatch3

import androidx.lifecycle.Observer
import com.jalleria.club.MainClubActivity
import com.jalleria.club.StartMessagingAction
import com.jalleria.splash.SplashController

class SplashNavigationObserver(
    val splashController: SplashController,
    val activity: MainClubActivity,
) : Observer<Unit> {

    override fun onChanged(value: Unit) {
        SplashController.startIntroAnimation(splashController, StartMessagingAction(activity))
    }
}
