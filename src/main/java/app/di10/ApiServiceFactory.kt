/*
 * Builds the search API client for Koin: each call resolves a "forge"-qualified
 * OkHttpClient.Builder, a Gson converter, an RxJava2 call adapter and the curl logging interceptor
 * from the scope. It adds the interceptor to that builder, then assembles Retrofit and returns a
 * generated SearchService implementation.
 */
package app.di10

import app.di9.appModule as sharedModule
import app.logging.CurlLoggingInterceptor
import com.jalleria.data.features.search.service.SearchApiService as SearchService
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

object ApiServiceFactory : (Scope, DefinitionParameters) -> SearchService {
    override fun invoke(p1: Scope, p2: DefinitionParameters): SearchService {
        val appModule = sharedModule
        val builder = p1.get(okhttp3.OkHttpClient.Builder::class, StringQualifier("forge"), null) as okhttp3.OkHttpClient.Builder
        val converterFactory = p1.get(GsonConverterFactory::class, null, null) as GsonConverterFactory
        val callAdapterFactory = p1.get(RxJava2CallAdapterFactory::class, null, null) as RxJava2CallAdapterFactory
        val interceptor = p1.get(CurlLoggingInterceptor::class, null, null) as CurlLoggingInterceptor
        val dataModule = DataModuleHolder.module
        // This must happen before builder.build(), because the built OkHttpClient keeps only the
        // interceptors present at that moment.
        builder.addInterceptor(interceptor)
        return retrofit2.Retrofit.Builder().apply {
            baseUrl("https://google.com")
            client(builder.build())
            addConverterFactory(converterFactory)
            addCallAdapterFactory(callAdapterFactory)
        }.build().create(SearchService::class.java)
    }
}
