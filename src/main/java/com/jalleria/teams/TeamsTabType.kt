/*
 * Serializable holder for one role tab's type, out of five roles.
 */
package com.jalleria.teams

import java.io.Serializable

data class TeamsTabType(@JvmField val type: RoleType) : Serializable {
    enum class RoleType { GOALKEEPER, DEFENDER, MIDFIELDER, FORWARD, STAFF }
}
