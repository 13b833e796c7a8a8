package app.di10

import com.jalleria.data.features.gallery.service.GalleryService as OtherService
import app.logging.CurlLoggingInterceptor
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * The gallery service (OtherService) on the content client: ServiceModule's definition of it. Every
 * call names its full URL, so the base URL is a placeholder.
 */
object ForgeApiDefinition : (Scope, DefinitionParameters) -> OtherService {
  override operator fun invoke(scope: Scope, parameters: DefinitionParameters): OtherService = scope.run {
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
}
