package app.di10

import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val apiModule = module {
  single(NamedOtherApi) {
    val client: OkHttpClient.Builder = get<OkHttpClient.Builder>(named("forge"))
      .addInterceptor(get<CurlLoggingInterceptor>())
      .addNetworkInterceptor(CacheControlInterceptor())

    Retrofit.Builder().run {
      baseUrl("https://google.com")
      client(client.build())
      addConverterFactory(get<retrofit2.converter.gson.GsonConverterFactory>())
      addCallAdapterFactory(get<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory>())
    }.build().create(OtherService::class.java)
  }

  factory { ForgeErrorConverter(get()) }
}
