package config

import analytics.AnalyticsConfig

/**
 * The environment the app runs in (production, test...), as the app sets it for its analytics
 * (AnalyticsConfig.environment); empty until it is set.
 */
class AppEnvironment {
    class Environment(val name: String)

    fun current() = Environment(AnalyticsConfig.environment.orEmpty())
}
