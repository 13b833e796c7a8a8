/*
 * Adapts two callback interfaces from an external library, only logging each event under the
 * listener's logTag. The failure message uses failure.a when it is non-null, else the failure
 * itself.
 */
package app.auth

import app.logging3.CrashlyticsLog
import com.jalnoza.android.b_2

class JalnozaCallbackAdapter(private val listener: AuthBaseFragment) : b_2.f_2, b_2.e_2 {

    override fun a(failure: b_2.f_2.a_2) {
        CrashlyticsLog.logError(listener.logTag, "Jump library callback onFailure: ${failure.a?.toString() ?: failure.toString()}")
    }

    override fun b(code: String) {
        CrashlyticsLog.logNoOp(listener.logTag, "Jump library callback onCode: $code")
    }

    override fun onSuccess() {
        CrashlyticsLog.logDebugDisabled(listener.logTag, "Jump library callback onSuccess: ${b_2.f().toString()}")
    }

}
