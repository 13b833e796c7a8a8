/*
 * Returns an unbuilt OkHttpClient.Builder with 30-second connect and read timeouts. It also
 * carries an AppHeaderInterceptor made from the scope's Application, so callers can still change
 * the builder before building.
 */
package app.di10

import android.app.Application
import app.distribution.photos.AppHeaderInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AppInterceptorClientFactory = { scope: Scope, _: DefinitionParameters ->
    val httpBuilder = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)

    httpBuilder.addInterceptor(AppHeaderInterceptor(scope.get(Application::class, null, null) as Application))
}
