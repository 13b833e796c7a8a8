/*
 * Pins the table that toAccessLevel applies. For a video's AccessLevel and the user's UserStatus,
 * it returns the RightsAccess the gate asks for, where NONE means the user may watch.
 */
package video

import app.category.AccessLevel
import app.news.ui.RightsAccess
import app.user.UserStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import video.mapping.toAccessLevel

/** Who may watch a video: what the gate asks of the user for each video right and user status. */
class AccessGateRulesTest {

    @Test
    fun aFreeVideoIsOpenToEveryone() {
        UserStatus.values().forEach {
            // The status name is the assertion message, so a failure names the status that broke
            // the rule, and iterating values() covers every status the enum has.
            assertEquals(it.name, RightsAccess.NONE, AccessLevel.FREE.toAccessLevel(it))
        }
    }

    @Test
    fun aRegisteredVideoAsksAGuestToLogIn() {
        // Only the guest is asked anything here, and the PREMIUM status counts as signed in.
        assertEquals(RightsAccess.REGISTERED, AccessLevel.REGISTERED.toAccessLevel(UserStatus.NOT_LOGGED))
        assertEquals(RightsAccess.NONE, AccessLevel.REGISTERED.toAccessLevel(UserStatus.LOGGED))
        assertEquals(RightsAccess.NONE, AccessLevel.REGISTERED.toAccessLevel(UserStatus.PREMIUM))
    }

    @Test
    fun aSubscriptionVideoAsksEveryoneButASubscriberToSubscribe() {
        // A signed-in fan without a subscription still gets PREMIUM, because only the PREMIUM
        // status clears a subscription video.
        assertEquals(RightsAccess.PREMIUM, AccessLevel.SUBSCRIPTION.toAccessLevel(UserStatus.NOT_LOGGED))
        assertEquals(RightsAccess.PREMIUM, AccessLevel.SUBSCRIPTION.toAccessLevel(UserStatus.LOGGED))
        assertEquals(RightsAccess.NONE, AccessLevel.SUBSCRIPTION.toAccessLevel(UserStatus.PREMIUM))
    }
}
