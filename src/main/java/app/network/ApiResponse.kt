package app.network

/**
 * A content call's answer as the repositories hand it on (withPolicy): its data and the side of the
 * cache/api pair (app.loader.LoaderArguments) it came from.
 */
class ApiResponse<S, D>(val data: D, val source: S? = null)
