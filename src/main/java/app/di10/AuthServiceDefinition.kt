/*
 * Builds the Retrofit AccountService as a Koin definition. The object is itself the definition
 * function, so each resolution runs invoke. invoke takes the client builder, converters and
 * interceptors from the scope, adds the interceptors to the builder in place, and creates the
 * service against the base URL read from string resources.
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

object AuthServiceDefinition : (Scope, DefinitionParameters) -> AccountService {
    override operator fun invoke(scope: Scope, instanceContext: DefinitionParameters): AccountService {
        val okHttpClient: OkHttpClient.Builder = scope.get()
        val resourceProvider: ResourceProvider = scope.get()
        val gsonConverterFactory: retrofit2.converter.gson.GsonConverterFactory = scope.get()
        val coroutineAdapterFactory: retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory = scope.get()
        val logger: CurlLoggingInterceptor = scope.get()
        val correlationIdInterceptor: CorrelationIdInterceptor = scope.get()
        val refreshTokenInterceptor: RefreshTokenInterceptor = scope.get()
        val application: Application = scope.get()

        // Application interceptors wrap each other in the order added. RefreshTokenInterceptor is
        // therefore outermost, and the logger, added last, sees the request with the earlier
        // headers already applied.
        okHttpClient.apply {
            addInterceptor(refreshTokenInterceptor)
            addInterceptor(AppHeaderInterceptor(application))
            addInterceptor(correlationIdInterceptor)
            addInterceptor(logger)
        }



        // Only the RxJava 2 call adapter is registered, and no Cache is set on this client.
        val networkRetrofit = Retrofit.Builder()
            .baseUrl(resourceProvider.getString(R.string.auth_k_base))
            .client(okHttpClient.build())
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(coroutineAdapterFactory)
            .build()

        return networkRetrofit.create(AccountService::class.java)
    }
}
