package app.ui.fragments

import app.logging3.CrashlyticsLog

/**
 * Handles the subscription status for the Live Audio button of [BaseBindingFragment]:
 * opens Live Audio for a logged-in subscriber, logs the reason otherwise.
 */
class BindingSubscriptionHandler(val fragment: BaseBindingFragment<*>) : (Boolean) -> Unit {

    /**
     * requestRetry is only called when userManager.isMuted() is true and the check reports a
     * subscriber. Every other case only writes a debug log.
     */
    override fun invoke(isSubscriber: Boolean) {
        fragment.run {
            if (userManager.isMuted()) {
                if (isSubscriber) {
                    liveAudioViewModel.requestRetry()
                } else CrashlyticsLog.logDebug("LiveAudio", "Won't open Live Audio, user logged but without subscription", null, false)
            } else {
                CrashlyticsLog.logDebug("LiveAudio", "Won't open Live Audio, user not logged", null, false)
            }
        }
    }
}
