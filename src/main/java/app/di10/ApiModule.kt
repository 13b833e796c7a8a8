/*
 * Registers a Koin single that wraps two SportsApi clients in a SoccerDataSourceFactory. It fills
 * the OkHttpClient.Builder from Koin with interceptors in place and builds a network client that
 * uses the shared Cache. It then adds an OfflineCacheInterceptor to the same builder and builds an
 * offline client from it.
 */
package app.di10

import app.api.BaseUrlInterceptor
import app.api.SoccerDataSourceFactory
import app.api.SportsApi
import app.R
import app.config2.ConfigProvider
import app.config2.ExactTime
import app.logging.CurlLoggingInterceptor
import app.telemetry.ResourceProvider
import cache.OfflineCacheInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

object ApiModule {

    val module: Module = module {
            single {
                val okHttpClient: OkHttpClient.Builder = get()
                val gsonConverterFactory: retrofit2.converter.gson.GsonConverterFactory = get()
                val coroutineAdapterFactory: retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory = get()
                val logger: CurlLoggingInterceptor = get()
                val config: ConfigProvider = get()
                val serverTime: ExactTime = get()
                val cache: Cache = get()
                val resourceProvider: ResourceProvider = get()

                // Interceptors added with addInterceptor run in this order, before OkHttp's cache.
                // CacheControlInterceptor is a network interceptor, so it sees only the calls that
                // reach the network.
                okHttpClient.apply {
                    addInterceptor(BaseUrlInterceptor(config, resourceProvider))
                    addInterceptor(TimeoutInterceptor())
                    addNetworkInterceptor(CacheControlInterceptor())
                    addInterceptor(logger)
                }

                // client is set twice here. Retrofit keeps the last one, so the API uses the
                // client that has the Cache.
                val retrofitBuilder = Retrofit.Builder()
                    .baseUrl(resourceProvider.getString(R.string.hp_k_url))
                    .client(okHttpClient.build())
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(coroutineAdapterFactory)
                    .client(
                        okHttpClient
                            .cache(cache)
                            .build()
                    )

                val networkRetrofit = retrofitBuilder.build()

                val network = networkRetrofit.create(SportsApi::class.java)

                // Same builder again, now with a one-week cache interceptor on the client
                val cacheRetrofit = retrofitBuilder
                    .client(
                        okHttpClient.addInterceptor(OfflineCacheInterceptor(7L * 24 * 60 * 60)).cache(cache).build()
                    )
                    .build()

                // build() copies the builder's state, so the network client built earlier lacks
                // OfflineCacheInterceptor even though the builder now has it.
                val offline: SportsApi = cacheRetrofit.create(SportsApi::class.java)

                SoccerDataSourceFactory(offline, network)
            }
        }
}
