package app.competitions;

import data.source.SourcePair;
import java.util.List;

/**
 * Each loader returns its result as a SourcePair (cache and network). The ids are passed through as given.
 */
public interface TeamApi {

    SourcePair<Team> loadSeason(String seasonId);

    SourcePair<Player> loadMatchStats(String seasonId, String matchId);

    SourcePair<PlayerSeasonStats> loadLineup(String seasonId, String matchId, String type);

    SourcePair<StatsResponse> loadPlayer(String playerId);

    SourcePair<List<Team>> loadAllTeams();
}
