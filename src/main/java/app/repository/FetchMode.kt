package app.repository

import app.network.withPolicy
import data.source.SourcePair

/** The stats layer's name for the sports feed's fetch strategy (app.network.FetchPolicy). */
typealias FetchMode = data.source.FetchStrategy

/** Loads the side(s) of the pair the mode names: each value paired with the side it came from (app.network.withPolicy). */
fun <T> SourcePair<T>.fetch(mode: FetchMode) = withPolicy(mode).map { Pair(it.source, it.data) }

/** The player page's name for [fetch] (PlayerDetailsViewModel, which brings it to the main thread with adaptBiSource). */
fun <T> SourcePair<T>.requiresOneTimeApiPolicy(policy: FetchMode) = fetch(policy)
