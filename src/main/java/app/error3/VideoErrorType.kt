/*
 * The kinds of video error a player reports: video, ssai, contentProtection.
 */
package app.error3

enum class VideoErrorType {
    video,
    ssai,
    contentProtection
}
