/*
 * Builds a content-API response of three promos and runs it through OnboardingItemsMapper, then
 * OnboardingUiModelMapper. It checks that each slug picks its page type, that link texts become
 * button texts and that the page image keeps its URL template.
 */
package app.onboarding

import app.category.LinkEntity
import app.category.PromoEntity
import app.network.ApiResponse
import com.jalleria.core.repositories.distribution.entities.ImageEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The onboarding promos become pages by their slug, in the order the content API gave them. */
class OnboardingMappersTest {
    /**
     * The URL holds a {formatInstructions} placeholder, which formatUrl fills: with "f_auto" it
     * gives img/f_auto/bg.jpg, as the last assertion checks.
     */
    private val image = ImageEntity("bg", "thumb", "img/{formatInstructions}/bg.jpg")

    /**
     * Title and text come from the slug, and a null link text leaves that link null.
     */
    private fun promo(slug: String?, first: String? = null, second: String? = null) = PromoEntity(
        slug, image, "title $slug", "text $slug",
        first?.let { LinkEntity(it, "") }, second?.let { LinkEntity(it, "") }, null, emptyList()
    )

    @Test
    fun pagesFollowTheSlugs() {
        val response = ApiResponse<Any, List<PromoEntity>>(listOf(
            promo("club-onboarding-login", "Log in", "Discover as guest"),
            promo("club-onboarding-push-notifications"),
            promo("something-else")
        ))
        val model = OnboardingUiModelMapper(OnboardingItemsMapper(response))

        assertEquals(3, model.pages.size)
        val login = model.pages[0] as ClubLoginPageUiModel
        assertEquals("Log in", login.buttonText)
        assertEquals("Discover as guest", login.secondButtonText)
        // no button link gives an empty text, not null
        assertEquals("", (model.pages[1] as ClubNotificationPageUiModel).buttonText)
        // A slug with no page type of its own falls back to the generic page.
        assertTrue(model.pages[2] is GenericOnboardingPageUiModel)
        assertEquals("title something-else", model.pages[2].title)
        assertEquals("img/f_auto/bg.jpg", model.pages[2].image.formatUrl("f_auto"))
    }
}
