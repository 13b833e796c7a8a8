package ranking

/** The sports feed's top performers (`soccerdata/topperformers`): its rankings, read through [RankingLookup]. */
class TopPerformersResponse : RankingLookup()
