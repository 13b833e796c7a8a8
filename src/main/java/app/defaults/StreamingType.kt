/*
 * Three streaming kinds with no fields or behaviour of their own.
 */
package app.defaults

enum class StreamingType {
    ON_DEMAND,
    LIVE_SYNC,
    LIVE_ASYNC
}
