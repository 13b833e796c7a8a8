/*
 * Provides a MatchApi singleton under the qualifier named("hmm"), so consumers must request it
 * with that qualifier. It reuses the forge OkHttp builder and adds curl logging.
 */
package app.di10

import api.MatchApi
import app.logging.CurlLoggingInterceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

val maintenanceModule =
  module {

    single(named("hmm")) {

      // Unlike the content clients, no CacheControlInterceptor is added, so server Cache-Control
      // headers are not rewritten here.
      val client: OkHttpClient.Builder = get<OkHttpClient.Builder>(named("forge"))
        .addInterceptor(get<CurlLoggingInterceptor>())

      Retrofit.Builder().run {
        baseUrl("https://google.com")
        client(client.build())
        addConverterFactory(get<GsonConverterFactory>())
        // calls run on the background scheduler, as the app's other call adapter (BG_SCHEDULER) has them
        addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
      }.build().create(MatchApi::class.java)
    }
  }
