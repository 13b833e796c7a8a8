package ranking

/** The sports feed's top performers (`soccerdata/topperformers`). */
class TopPerformersResponse
