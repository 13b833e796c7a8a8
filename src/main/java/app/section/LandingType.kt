package app.section

/** The kind of a landing-page section, from its template name (DistributionRepositoryImpl.getSections). */
enum class LandingType { VIDEOS, PROMO, NEWS, CALENDAR }
