/*
 * Reads the in-app purchase endpoint settings from the config on each call and exposes a locale
 * manager.
 */
package app.purchase

import app.config2.ConfigProvider
import app.config2.IapEntity
import app.locale.LocaleManager

class IapEndpoints(private val configProvider: ConfigProvider, val localeManager: LocaleManager) {
    fun getEndpoints(): IapEntity = configProvider.getConfig().iap
}
