package datasource

import app.loader.LoaderArguments
import app.network.ApiResponse

/** A loaded value and the side of the cache/api pair it came from (app.network.ApiResponse). */
typealias DataResult<T> = ApiResponse<LoaderArguments, T>
