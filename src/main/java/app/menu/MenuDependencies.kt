/*
 * Holds the navigation mapper and vocabulary that menu mapping resolves items through.
 */
package app.menu

import navigation.NavigationMapper
import translation.model.Vocabulary

class MenuDependencies(
    val navigationMapper: NavigationMapper,
    val vocabulary: Vocabulary,
)
