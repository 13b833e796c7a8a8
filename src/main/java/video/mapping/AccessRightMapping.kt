/*
 * Picks the RightsAccess badge for content of a given AccessLevel: NONE when the user's status
 * already grants that level, otherwise the level still missing.
 */
package video.mapping

import app.category.AccessLevel
import app.news.ui.RightsAccess
import app.user.UserStatus

fun AccessLevel.toAccessLevel(userAccessRights: UserStatus?): RightsAccess = when (this) {
    AccessLevel.FREE -> RightsAccess.NONE
    AccessLevel.REGISTERED -> when (userAccessRights) {
        UserStatus.PREMIUM, UserStatus.LOGGED -> RightsAccess.NONE
        else -> RightsAccess.REGISTERED
    }
    AccessLevel.SUBSCRIPTION -> when (userAccessRights) {
        // LOGGED alone is not enough here.
        UserStatus.PREMIUM-> RightsAccess.NONE
        else -> RightsAccess.PREMIUM
    }
}
