/*
 * Maps the merged AppConfig to a ConfigEntity with the repository's mapper; nothing is persisted
 * here.
 */
package api

import app.config5.AppConfig
import app.config2.ConfigEntity

internal class StoreConfigFunction(private val repository: ConfigRepositoryImpl) :
    (AppConfig) -> ConfigEntity {

    override fun invoke(config: AppConfig): ConfigEntity {
        return repository.configDataMapper.mapConfig(config)
    }
}
