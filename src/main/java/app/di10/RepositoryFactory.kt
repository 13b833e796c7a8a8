/*
 * Builds the SoccerRepository that NetworkModule registers as the single TeamApi. The ServicePair,
 * Vocabulary, UrlBuilder and ConfigProvider come from the scope. The PlayerMapper and
 * PlayerRequestBuilder are created here on each call, so no other definition shares them.
 */
package app.di10

import app.config2.ConfigProvider
import app.distribution.photos.UrlBuilder
import app.mapper.ImageEntityMapper
import app.player.PlayerMapper
import app.player.PlayerRequestBuilder
import app.player.SoccerRepository
import services.pair.ServicePair
import translation.model.Vocabulary
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val RepositoryFactory = { scope: Scope, _: DefinitionParameters ->
    SoccerRepository(
            scope.get(ServicePair::class, null, null) as ServicePair,
            PlayerMapper(
                    scope.get(ImageEntityMapper::class, null, null) as ImageEntityMapper
            ),
            PlayerRequestBuilder(
                    scope.get(Vocabulary::class, null, null) as Vocabulary,
                    scope.get(UrlBuilder::class, null, null) as UrlBuilder
            ),
            scope.get(ConfigProvider::class, null, null) as ConfigProvider
    )
}
