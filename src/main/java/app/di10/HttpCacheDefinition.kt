/*
 * Creates the OkHttp response cache in a "cache" subfolder of the application's cache directory.
 */
package app.di10

import android.app.Application
import java.io.File
import okhttp3.Cache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HttpCacheDefinition : Function2<Scope, DefinitionParameters, Cache> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): Cache {
        val application = repository.get<Application>()
        val cacheDirectory = File(application.cacheDir, "cache")
        // 10 * 1024 * 1024 = 10,485,760 bytes. OkHttp evicts older entries beyond that size.
        return Cache(cacheDirectory, 10 * 1024 * 1024)
    }
}
