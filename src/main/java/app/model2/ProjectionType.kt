package app.model2

/** How a feed video's picture is projected: flat (monoscopic) or a 360 top-bottom stereo pair (up-down). */
enum class ProjectionType {
    MONOSCOPIC,
    UP_DOWN
}
