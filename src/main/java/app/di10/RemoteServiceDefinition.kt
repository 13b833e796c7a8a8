/*
 * Builds the Retrofit ContentDataSource as a Koin definition function. invoke takes the client
 * builder, converters and interceptors from the scope, adds the interceptors in place, and creates
 * the service against the app_base URL. It matches the AccountService setup except for the base
 * URL and an extra RxJava 3 call adapter.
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
import repository.RefreshTokenInterceptor
import retrofit2.Retrofit
import com.jalleria.R
import service.ContentDataSource
import service.ContentRemoteSource
import com.jalleria.data.features.account.AccountService

object RemoteServiceDefinition : (Scope, DefinitionParameters) -> ContentDataSource {
    override operator fun invoke(scope: Scope, instanceContext: DefinitionParameters): ContentDataSource {
        val okHttpClient: OkHttpClient.Builder = scope.get()
        val resourceProvider: ResourceProvider = scope.get()
        val gsonConverterFactory: retrofit2.converter.gson.GsonConverterFactory = scope.get()
        val coroutineAdapterFactory: retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory = scope.get()
        val logger: CurlLoggingInterceptor = scope.get()
        val correlationIdInterceptor: CorrelationIdInterceptor = scope.get()
        val refreshTokenInterceptor: RefreshTokenInterceptor = scope.get()
        val application: Application = scope.get()

        // Order matters here: RefreshTokenInterceptor wraps the interceptors added after it, and
        // the logger, added last, logs the request after the header interceptors have changed it.
        okHttpClient.apply {
            addInterceptor(refreshTokenInterceptor)
            addInterceptor(AppHeaderInterceptor(application))
            addInterceptor(correlationIdInterceptor)
            addInterceptor(logger)
        }


        // Retrofit tries call adapter factories in the order they were added. The RxJava 2 factory
        // declines RxJava 3 return types, so those reach the RxJava 3 factory, which subscribes
        // calls on the io scheduler.
        val networkRetrofit = Retrofit.Builder()
            .baseUrl(resourceProvider.getString(R.string.app_base))
            .client(okHttpClient.build())
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(coroutineAdapterFactory)
            // the video access check answers an RxJava 3 Single (PurchaseManager.checkVideoAccess), on the background scheduler
            .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
            .build()

        return networkRetrofit.create(ContentDataSource::class.java)
    }
}
