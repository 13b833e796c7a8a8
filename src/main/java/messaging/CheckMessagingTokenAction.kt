package messaging

import app.logging3.CrashlyticsLog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** The push token's fetch: its outcome is logged (kind 13: MainClubActivity's start). */
class CheckMessagingTokenAction(private val kind: Int) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            CrashlyticsLog.logDebug("MessagingToken", "token: " + task.result)
        } else {
            CrashlyticsLog.logError("MessagingToken", "no token", task.exception)
        }
    }
}
