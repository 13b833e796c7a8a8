/*
 * Bundles the repositories and calendar interactor that the matches mappers receive together;
 * CurrentTeamMapper reads configureCalendarInteractor and LoadTeamsMapper reads teamsRepository.
 */
package app.matches

import app.competitions.TeamApi
import app.matches.TimeWindow as ConfigureCalendarInteractor
import app.repository.ArticleRepository
import soccer.matches.MatchRepository
import soccer.matches.MatchesRepositories

class SoccerDependencies(val soccerRepository: MatchRepository, val getMatchesInteractor: MatchesRepositories, val teamsRepository: TeamApi, val configureCalendarInteractor: ConfigureCalendarInteractor, val distributionRepository: ArticleRepository)
