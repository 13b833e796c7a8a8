package app.home.model

import app.category.CategoryEntity

/**
 * A team tile of the home teams row (the callers' TeamEntryItem: name, logo, the team's category):
 * TeamsItem's team kind (its HomeTeam, keyed by name), bound by TeamLogoBinding (name, logo) and
 * opened through HomeTeamsCategoryListener as the team's category (its CategoryItem).
 */
class TeamLogoItem(
    @JvmField val name: String,
    @JvmField val logoUrl: String,
    val category: CategoryEntity,
) {
    val id: String get() = name
}
