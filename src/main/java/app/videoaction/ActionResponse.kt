/*
 * Holds a single video action as the response payload.
 */
package app.videoaction

class ActionResponse(val response: VideoAction)
