/*
 * Base for plugins that hold two callbacks set by the host: one decides authorization and one
 * receives events. Resources are released through CompositeDisposable. Subclasses supply the
 * monitoring and the state check, and authorization fails until its callback is set.
 */
package com.renrovo.divamobilelib.plugin

import com.renrovo.divamobilelib.apis.WatchTogetherApi
import com.renrovo.divamobilelib.utils.CompositeDisposable
import com.renrovo.divamobilelib.utils.ServiceLocator
import result.AuthResult

abstract class PluginBase : CompositeDisposable() {

    private var authorizationCallback: ((StatefulPlugin) -> AuthResult)? = null
    private var eventCallback: ((StatefulPlugin) -> Unit)? = null

    abstract fun divaMonitoringEvents(serviceLocator: ServiceLocator?, divaApis: WatchTogetherApi)
    internal abstract fun checkState(serviceLocator: ServiceLocator?, divaApis: WatchTogetherApi): AuthResult

    internal fun checkAuthorized(plugin: StatefulPlugin): AuthResult {
        // If there is no authorization callback, because it was never set or was cleared by
        // dispose, the result is Unauthorized with "Player is not ready".
        val result = authorizationCallback?.invoke(plugin) ?: AuthResult.Unauthorized("Player is not ready")
        if (result is AuthResult.Unauthorized) {
            android.util.Log.d("DivaPlugins", "Check wild card unauthorized: " + result.message)
        }
        return result
    }

    internal fun notifyEvent(plugin: StatefulPlugin) {
        eventCallback?.invoke(plugin)
    }

    internal open fun setAuthorizationCallback(callback: ((StatefulPlugin) -> AuthResult)) {
        authorizationCallback = callback
    }

    internal open fun setEventCallback(callback: ((StatefulPlugin) -> Unit)) {
        eventCallback = callback
    }

    override fun dispose() {
        // The callbacks are cleared before the subscriptions are released, so later checks fail as
        // unauthorized and events go nowhere.
        authorizationCallback = null
        eventCallback = null

        super.dispose()
    }
}
