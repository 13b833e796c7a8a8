/*
 * Assembles SearchRepositoryImpl from ten dependencies resolved from the Koin scope: the search
 * API service, four content mappers, two URL builders, the config provider, the distribution
 * repository and the vocabulary.
 */
package app.di10

import com.jalleria.data.features.search.service.SearchApiService as SearchService
import app.config2.ConfigProvider
import app.distribution.photos.UrlBuilder
import app.mapper.AlbumMapper
import app.mapper.StoryMapper
import app.mapper.VideoMapper
import mapping.ContentMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import repository.DualSourceRepository
import search.data.SearchApiUrlBuilder
import search.data.SearchRepositoryImpl
import translation.model.Vocabulary

object RepositoryDefinition2 : Function2<Scope, DefinitionParameters, SearchRepositoryImpl> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): SearchRepositoryImpl {
        // Each get resolves by its type argument and throws if nothing is registered for it. Since
        // DataModuleHolder binds this as a single, the lookups run once, and the named arguments
        // tie each one to its parameter regardless of order.
        return SearchRepositoryImpl(
            searchService = repository.get<SearchService>(),
            searchMapper = repository.get<ContentMapper>(),
            storyMapper = repository.get<StoryMapper>(),
            videoMapper = repository.get<VideoMapper>(),
            albumMapper = repository.get<AlbumMapper>(),
            searchApiUrlBuilder = repository.get<SearchApiUrlBuilder>(),
            configProvider = repository.get<ConfigProvider>(),
            distributionApiUrlBuilder = repository.get<UrlBuilder>(),
            distributionApiService = repository.get<DualSourceRepository>(),
            vocabulary = repository.get<Vocabulary>()
        )
    }
}
