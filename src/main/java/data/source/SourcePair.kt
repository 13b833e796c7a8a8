package data.source

import io.reactivex.Single

/** One query sent to the offline cache service and to the network service. */
class SourcePair<T>(val cache: Single<T>, val api: Single<T>)
