package app.distribution.photos

/** On a Retrofit service method: AppHeaderInterceptor leaves the app header off its requests. */
annotation class SkipAppHeaders
