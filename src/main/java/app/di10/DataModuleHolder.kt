package app.di10

import domain.SearchRepository
import mapping.ContentMapper
import org.koin.dsl.module
import com.jalleria.data.features.search.service.SearchApiService as SearchService
import search.data.SearchApiUrlBuilder

object DataModuleHolder {
    val module = module {
        factory<SearchApiUrlBuilder>(definition = WrapperFactory)
        factory<ContentMapper>(definition = ServiceAggregateFactory)
        single<SearchService>(definition = ApiServiceFactory)
        // Bound as SearchRepository, so a lookup for SearchRepositoryImpl finds no definition.
        single<SearchRepository>(definition = RepositoryDefinition2)
    }
}
