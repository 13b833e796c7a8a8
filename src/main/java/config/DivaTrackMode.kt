package config

/**
 * A text track's mode as the Cast receiver reports it (the HTML text track modes).
 */
enum class DivaTrackMode { disabled, hidden, showing }
