/*
 * Builds a PurchaseManager by creating three Retrofit service proxies, each over its own OkHttp
 * client, and then resolving the manager's other dependencies from the Koin scope. The three
 * clients differ only in their interceptor chains. The basic one adds the app header and logging,
 * the correlated one adds a correlation ID between those two, and the authorized one puts a
 * refresh-token interceptor in front of all three. Every client uses the same base URL, and each
 * gets a converter factory and an RxJava3 call adapter factory from the scope. The definition
 * parameters are never read.
 */
package app.di10

import android.app.Application
import android.content.Context
import com.jalleria.data.features.subscription.service.AccountSubscriptionApiService as AuthorizedApi
import com.jalleria.data.features.subscription.service.MppService as BasicApi
import com.jalleria.data.features.subscription.service.ForgeSubscriptionApiService as CorrelatedApi
import app.auth3.AccountDataSource
import app.billing.BillingService as BillingManager
import app.locale.LocaleManager
import service.ContentDataSource
import repository.RefreshTokenInterceptor
import app.distribution.photos.AppHeaderInterceptor
import app.distribution.photos.CorrelationIdInterceptor
import app.logging.CurlLoggingInterceptor
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import app.purchase.IapEndpoints
import app.purchase.PurchaseManager
import app.telemetry.ResourceProvider
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object MatchRepositoryDefinition : (Scope, DefinitionParameters) -> PurchaseManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PurchaseManager {
        // Each API gets its own client with its own interceptor chain.
        val basicClientBuilder = scope.get<OkHttpClient.Builder>()
        val basicConverterFactory = scope.get<GsonConverterFactory>()
        val basicCallAdapterFactory = scope.get<RxJava3CallAdapterFactory>()
        val basicLoggingInterceptor = scope.get<CurlLoggingInterceptor>()
        val basicApplication = scope.get<Application>()
        CoreModule.coreModule
        // OkHttp calls interceptors added with addInterceptor in the order they were added, and
        // each one sees the request as changed by the ones before it. Logging is added last, so it
        // records the request after the app header has been applied.
        basicClientBuilder.addInterceptor(AppHeaderInterceptor(basicApplication))
        basicClientBuilder.addInterceptor(basicLoggingInterceptor)
        // create() returns a proxy that implements the service interface, and the proxy's calls go
        // through the client built just above.
        val basicApi: BasicApi = Retrofit.Builder()
            .baseUrl("https://google.com")
            .client(basicClientBuilder.build())
            .addConverterFactory(basicConverterFactory)
            .addCallAdapterFactory(basicCallAdapterFactory)
            .build()
            .create(BasicApi::class.java)

        // This builder is fetched again. The three chains stay separate only if each
        // scope.get<OkHttpClient.Builder>() returns a distinct builder; otherwise the basic
        // client's interceptors would also be on this client.
        val correlatedClientBuilder = scope.get<OkHttpClient.Builder>()
        val correlatedConverterFactory = scope.get<GsonConverterFactory>()
        val correlatedCallAdapterFactory = scope.get<RxJava3CallAdapterFactory>()
        val correlatedLoggingInterceptor = scope.get<CurlLoggingInterceptor>()
        val correlatedIdInterceptor = scope.get<CorrelationIdInterceptor>()
        val correlatedApplication = scope.get<Application>()
        correlatedClientBuilder.addInterceptor(AppHeaderInterceptor(correlatedApplication))
        correlatedClientBuilder.addInterceptor(correlatedIdInterceptor)
        correlatedClientBuilder.addInterceptor(correlatedLoggingInterceptor)
        val correlatedApi: CorrelatedApi = Retrofit.Builder()
            .baseUrl("https://google.com")
            .client(correlatedClientBuilder.build())
            .addConverterFactory(correlatedConverterFactory)
            .addCallAdapterFactory(correlatedCallAdapterFactory)
            .build()
            .create(CorrelatedApi::class.java)

        val authorizedClientBuilder = scope.get<OkHttpClient.Builder>()
        val authorizedConverterFactory = scope.get<GsonConverterFactory>()
        val authorizedCallAdapterFactory = scope.get<RxJava3CallAdapterFactory>()
        val authorizedLoggingInterceptor = scope.get<CurlLoggingInterceptor>()
        val refreshTokenInterceptor = scope.get<RefreshTokenInterceptor>()
        val authorizedIdInterceptor = scope.get<CorrelationIdInterceptor>()
        val authorizedApplication = scope.get<Application>()
        // The refresh-token interceptor is added first, so it handles each request before the
        // header, correlation ID and logging interceptors do, and logging sees whatever it
        // changed.
        authorizedClientBuilder.addInterceptor(refreshTokenInterceptor)
        authorizedClientBuilder.addInterceptor(AppHeaderInterceptor(authorizedApplication))
        authorizedClientBuilder.addInterceptor(authorizedIdInterceptor)
        authorizedClientBuilder.addInterceptor(authorizedLoggingInterceptor)
        val authorizedApi: AuthorizedApi = Retrofit.Builder()
            .baseUrl("https://google.com")
            .client(authorizedClientBuilder.build())
            .addConverterFactory(authorizedConverterFactory)
            .addCallAdapterFactory(authorizedCallAdapterFactory)
            .build()
            .create(AuthorizedApi::class.java)

        // The arguments are positional, so they must keep the order of PurchaseManager's
        // constructor parameters: the basic, correlated and authorized APIs first, then the
        // dependencies resolved from the scope.
        return PurchaseManager(
            basicApi,
            correlatedApi,
            authorizedApi,
            scope.get<ResourceProvider>(),
            scope.get<AccountDataSource>(),
            scope.get<IapEndpoints>(),
            scope.get<ContentDataSource>(),
            scope.get<LocaleManager>(),
            scope.get<BillingManager>(),
            scope.get<Context>(),
        )
    }
}
