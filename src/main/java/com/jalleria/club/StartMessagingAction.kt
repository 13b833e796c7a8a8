package com.jalleria.club

import androidx.lifecycle.Observer
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Invoked when the splash's intro animation has ended: the splash is no longer showing and the
 * messaging event fires. As the observer of that event (kind 0) it sets the main graph on the
 * nav host and lets push messaging start.
 */
class StartMessagingAction(private val activity: MainClubActivity, private val kind: Int = 0) : () -> Unit, Observer<Unit> {

    override fun invoke() {
        activity.viewModel.showingSplash.value = false
        activity.viewModel.messagingEvent.value = Unit
    }

    override fun onChanged(value: Unit) {
        val navController = activity.navHost.navController
        navController.setGraph(navController.navInflater.inflate(R.navigation.nav_graph), null)
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
    }
}
