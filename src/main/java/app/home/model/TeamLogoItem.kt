package app.home.model

import app.category.CategoryEntity

/**
 * A team tile of the home teams row: TeamsItem's team kind (its HomeTeam), bound by TeamLogoBinding
 * (name, logo) and opened through HomeTeamsCategoryListener as the team's category (its CategoryItem).
 */
class TeamLogoItem(
    @JvmField val id: String,
    @JvmField val name: String?,
    @JvmField val logoUrl: String?,
    val category: CategoryEntity,
)
