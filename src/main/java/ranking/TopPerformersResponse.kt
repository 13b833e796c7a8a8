package ranking

/** The sports feed's top performers (`soccerdata/topperformers`): its rankings, read through [RankingLookup]. */
class TopPerformersResponse : RankingLookup() {
    // its rankings as StatsMapper reads them
    fun lookup(): RankingLookup? = this
}
