/*
 * Returns an unbuilt OkHttpClient.Builder with 30-second connect and read timeouts, leaving
 * interceptors and cache to callers.
 */
package app.di10

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val OkHttpClientFactory = { _: Scope, _: DefinitionParameters ->
    OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
}
