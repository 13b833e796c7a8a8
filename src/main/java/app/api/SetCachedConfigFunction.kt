/*
 * Stores a successfully fetched entity as the repository's in-memory config.
 */
package api

import app.config2.ConfigEntity

internal class SetCachedConfigFunction(private val repository: ConfigRepositoryImpl) :
        (ConfigEntity) -> Unit {

    override fun invoke(config: ConfigEntity) {
        repository.cachedConfig = config
    }
}
