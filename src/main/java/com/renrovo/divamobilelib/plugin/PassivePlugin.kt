/*
 * A plugin that subscribes to no player events and whose state check always returns Success, so
 * its own checks never block it. Apart from that it relies entirely on StatefulPlugin and its
 * disposal.
 */
package com.renrovo.divamobilelib.plugin

import app.panel.CustomButtonDefinition
import com.renrovo.divamobilelib.apis.WatchTogetherApi
import com.renrovo.divamobilelib.utils.ServiceLocator
import result.AuthResult

internal class PassivePlugin(
    pluginID: String,
    pluginType: PluginType,
    definition: CustomButtonDefinition
) : StatefulPlugin(pluginID, pluginType, definition) {

    override fun divaMonitoringEvents(serviceLocator: ServiceLocator?, divaApis: WatchTogetherApi) {}

    override fun checkState(serviceLocator: ServiceLocator?, divaApis: WatchTogetherApi): AuthResult {
        return AuthResult.Success()
    }

    override fun dispose() {
        super.dispose()
    }
}
