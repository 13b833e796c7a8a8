package app.di10

import api.MatchApi
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

val maintenanceModule =
  module {

    single(named("hmm")) {

      // There is no CacheControlInterceptor here, so server caching headers reach the cache as
      // sent.
      val client: OkHttpClient.Builder = get<OkHttpClient.Builder>(named("forge"))
        .addInterceptor(get<CurlLoggingInterceptor>())

      Retrofit.Builder().run {
        baseUrl("https://google.com")
        client(client.build())
        addConverterFactory(get<gh.a_2>())
        addCallAdapterFactory(RxJava3CallAdapterFactory.create())
      }.build().create(MatchApi::class.java)
    }
  }
