package app.network

/**
 * A content call's answer as the repositories hand it on; callers read its data.
 */
class ApiResponse<S, D>(val data: D)
