package app.splash.data

/** The splash's data source as SplashViewModel injects it; no caller reads a member of it. */
interface SplashRepository
