package app.navigation

import app.config2.MenuItemEntity
import app.targets.NavigationTarget

/**
 * Resolves menu items and plain web URLs to navigation targets.
 */
interface NavigationFactory {
    fun resolveDestination(item: MenuItemEntity): NavigationTarget

    fun createWebDestination(url: String): NavigationTarget
}
