package app.section

/** The media a section's carousel holds; UNKNOWN until the section says. */
enum class MediaType { UNKNOWN }
