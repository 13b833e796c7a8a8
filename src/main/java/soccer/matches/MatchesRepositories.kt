package soccer.matches

import app.articles.ArticleRepository

/**
 * distributionRepository is an ArticleRepository, which MatchesLoader uses to load calendar match
 * infos.
 */
class MatchesRepositories(
    val distributionRepository: ArticleRepository,
    val soccerRepository: MatchRepository,
)
