package app.competitions;

import java.util.List;

/**
 * Each loader returns its result wrapped in He.a_2. The ids are passed through as given.
 */
public interface TeamApi {

    He.a_2<Team> loadSeason(String seasonId);

    He.a_2<Player> loadMatchStats(String seasonId, String matchId);

    He.a_2<PlayerSeasonStats> loadLineup(String seasonId, String matchId, String type);

    He.a_2<StatsResponse> loadPlayer(String playerId);

    He.a_2<List<Team>> loadAllTeams();
}
