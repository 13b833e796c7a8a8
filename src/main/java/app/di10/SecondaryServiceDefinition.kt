/*
 * Builds the Retrofit ContentRemoteSource as a Koin definition function, against the same app_base
 * URL as ContentDataSource. invoke takes the client builder, converters and interceptors from the
 * scope, adds the interceptors to the builder in place, and creates the service.
 */
package app.di10

import android.app.Application
import app.distribution.photos.AppHeaderInterceptor
import app.distribution.photos.CorrelationIdInterceptor
import app.logging.CurlLoggingInterceptor
import app.telemetry.ResourceProvider
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import com.jalleria.R
import service.ContentDataSource
import service.ContentRemoteSource
import com.jalleria.data.features.account.AccountService

object SecondaryServiceDefinition : (Scope, DefinitionParameters) -> ContentRemoteSource {
    override operator fun invoke(scope: Scope, instanceContext: DefinitionParameters): ContentRemoteSource {
        val okHttpClient: OkHttpClient.Builder = scope.get()
        val resourceProvider: ResourceProvider = scope.get()
        val gsonConverterFactory: retrofit2.converter.gson.GsonConverterFactory = scope.get()
        val coroutineAdapterFactory: retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory = scope.get()
        val logger: CurlLoggingInterceptor = scope.get()
        val correlationIdInterceptor: CorrelationIdInterceptor = scope.get()
        val application: Application = scope.get()

        // Unlike the ContentDataSource and AccountService definitions, this one adds no
        // RefreshTokenInterceptor. The logger, added last, sees the request after the header
        // interceptors have run.
        okHttpClient.apply {
            addInterceptor(AppHeaderInterceptor(application))
            addInterceptor(correlationIdInterceptor)
            addInterceptor(logger)
        }



        // Only the RxJava 2 call adapter is registered, so service methods must return RxJava 2
        // types or types Retrofit handles itself.
        val networkRetrofit = Retrofit.Builder()
            .baseUrl(resourceProvider.getString(R.string.app_base))
            .client(okHttpClient.build())
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(coroutineAdapterFactory)
            .build()

        return networkRetrofit.create(ContentRemoteSource::class.java)
    }
}
