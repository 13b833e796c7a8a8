package app.distribution.photos

/** Marks a config API call whose answer may come from the HTTP cache. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Cached
