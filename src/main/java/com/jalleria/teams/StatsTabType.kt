/*
 * Serializable holder for one stats tab's type, passed in bundles.
 */
package com.jalleria.teams

import java.io.Serializable

data class StatsTabType(@JvmField val type: StatsType) : Serializable {
    enum class StatsType { GOAL, ASSISTS, MATCHES }
}
