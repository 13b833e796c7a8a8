/*
 * Bundles the repositories for calendar entries and for per-stage match results.
 */
package soccer.matches

import app.repository.ArticleRepository

class MatchesRepositories(
    val distributionRepository: ArticleRepository,
    val soccerRepository: MatchRepository,
)
