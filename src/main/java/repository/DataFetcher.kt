package repository

import app.network.withPolicy
import data.source.FetchStrategy
import data.source.SourcePair

/** The player stats' name for the pair's load by strategy (app.network.withPolicy: each value with its side). */
object DataFetcher {
    fun <T> fetch(pair: SourcePair<T>, strategy: FetchStrategy) = pair.withPolicy(strategy)
}
