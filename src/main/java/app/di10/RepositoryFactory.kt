package app.di10

import app.config2.ConfigProvider
import app.distribution.photos.UrlBuilder
import app.mapper.ImageEntityMapper
import app.mapper.PlayersDataMapper
import app.player.PlayerMapper
import app.player.PlayerRequestBuilder
import app.player.SoccerRepository
import services.pair.ServicePair
import translation.model.Vocabulary

/**
 * PlayerMapper and PlayerRequestBuilder are built inline, not resolved, so each repository gets
 * its own. NetworkModule binds this to TeamApi.
 */
val RepositoryFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    SoccerRepository(
            scope.b(null, ServicePair::class, null) as ServicePair,
            PlayerMapper(
                    scope.b(null, ImageEntityMapper::class, null) as ImageEntityMapper,
                    scope.b(null, PlayersDataMapper::class, null) as PlayersDataMapper
            ),
            PlayerRequestBuilder(
                    scope.b(null, Vocabulary::class, null) as Vocabulary,
                    scope.b(null, UrlBuilder::class, null) as UrlBuilder
            ),
            scope.b(null, ConfigProvider::class, null) as ConfigProvider
    )
}
