/*
 * Declares the Koin module that wires the content layer. Mappers are factories, so each get()
 * builds a new instance, while the network-backed repositories are singletons. The distribution
 * singleton builds two ForgeService instances over one HTTP cache and passes both to
 * DualSourceRepository. The ArticleRepository and ConfigRepository bindings resolve their
 * constructor arguments by type.
 */
package app.di10

import android.content.Context
import app.distribution.photos.DateParser
import app.distribution.photos.DistributionRepository
import app.distribution.photos.DistributionRepositoryImpl
import app.distribution.photos.UrlBuilder
import app.distribution.photos.WidgetMatchMapper
import app.mapper.AlbumMapper
import app.logging.CurlLoggingInterceptor
import app.mapper.CalendarMatchInfoMapper
import app.mapper.ImageEntityMapper
import app.mapper.MatchEventMapper
import app.mapper.ParserConfig
import app.mapper.PhotoMapper
import app.mapper.PlayersDataMapper
import app.mapper.SponsorMapper
import app.mapper.StoryMapper
import app.mapper.TagMapper
import app.mapper.VideoMapper
import app.network.withCache
import app.repository.ArticleRepository
import app.vocabulary2.VocabularyHolder
import com.jalleria.R
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import repositories.ConfigRepository
import repository.DualSourceRepository
import repository.ForgeService
import retrofit2.Retrofit

val appModule = module {

    // Mappers
    factory { DateParser() }
    factory { UrlBuilder(get(), get()) }

    factory { ImageEntityMapper() }
    factory { PlayersDataMapper() }
    factory { TagMapper(get()) }
    factory { VocabularyHolder(get(), get()) }

    factory { AlbumMapper(get(), get(), get(), get()) }
    factory { PhotoMapper(get(), get(), get()) }
    factory { StoryMapper(get(), get(), get()) }
    factory { ParserConfig(get(), get()) }
    factory { VideoMapper(get(), get(), get(), get(), get()) }
    factory { CalendarMatchInfoMapper(get(), get()) }
    factory { app.mapper.PromoMapper(get()) }
    factory { MatchEventMapper() }

    factory { WidgetMatchMapper() }
    factory { SponsorMapper(get()) }
    // Distribution
    single {
        val cache: Cache = get()
        // OkHttpClient.Builder methods mutate and return the same builder, so these interceptors
        // stay on it and are shared by both clients built below.
        val client: OkHttpClient.Builder = get<OkHttpClient.Builder>(named("forge"))
            .addInterceptor(get<CurlLoggingInterceptor>())
            .addInterceptor(TimeoutInterceptor ())
            .addNetworkInterceptor(CacheControlInterceptor())

        // One builder serves both services; only the client is swapped
        val retrofit = Retrofit.Builder().apply {
            baseUrl(get<Context>().getString(R.string.content_base_url))
            // This client is only a default; each run block below sets its own client before
            // build().
            client(client.build())
            addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
            addConverterFactory(get<retrofit2.converter.gson.GsonConverterFactory>())
            addCallAdapterFactory(get<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory>())
        }

        val remote = retrofit.run {
            // cache(cache) mutates the shared builder, so remote is built before withCache is
            // applied to that same builder below.
            client(client.cache(cache).build())
            build()
        }.create(ForgeService::class.java)

        val local = retrofit.run {
            // 7 days in seconds
            client(client.withCache(cache, 604800L).build())
            build()
        }.create(ForgeService::class.java)

        // The local service, cached for 7 days, is passed first and the remote one second.
        DualSourceRepository(local, remote)
    }

    single<ArticleRepository> {
        // Every argument except the ninth is resolved by type; the ninth is the related_video
        // string resource read through the app Context.
        DistributionRepositoryImpl(get(), get(), get(), get(), get(), get(), get(), get(), get<Context>().getString(R.string.related_video), get(), get(), get(), get(), get()
        )
    }

    // Bound under the ConfigRepository interface, so callers must request that type rather than
    // DistributionRepository.
    single<ConfigRepository> {
        DistributionRepository(get(), get(), get())
    }
}
