package home

import app.home.HomeViewModel
import app.home2.SectionPresenter
import app.radio.RadioLanguageViewModel
import app.section.LandingType
import app.stats.StatsComponent
import com.google.gson.JsonParser
import com.jalleria.home.promo.PromoViewModel
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import promo.PromoItemAdapter
import start.FromStart.idleUntil
import stubs.ClubStubServer
import wb.ClickedButton
import java.lang.reflect.Proxy

/**
 * The home pager's promo tab: PromoViewModel, built by the program's Koin definition (app.di11's
 * PromoViewModelFactory) on the promo page's SectionPresenter, shows the promo the landing's promo section names, and a
 * tap on it or a swipe up asks the fragment to open the promo's link.
 */
@RunWith(RobolectricTestRunner::class)
class PromoTabTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    private val navigator = Proxy.newProxyInstance(
        StatsComponent::class.java.classLoader, arrayOf(StatsComponent::class.java)
    ) { _, method, _ -> throw AssertionError("navigated: ${method.name}") } as StatsComponent

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun promoTab(): Pair<HomeViewModel, PromoViewModel> {
        val home = HomeViewModel(navigator, RadioLanguageViewModel())
        idleUntil { home.contentState.contentData.value != null }
        val page = home.contentState.contentData.value!!.single { it.landingInfo.landingType == LandingType.PROMO }
        val promo = GlobalContext.get().get<PromoViewModel> { parametersOf(SectionPresenter(home, page.pageId)) }
        idleUntil { promo.contentState.contentData.value?.isNotEmpty() == true }
        return home to promo
    }

    /** The stub landing's promo section and the promo it names. */
    private fun stubPromo() = ClubStubServer.defaultData().let { data ->
        val section = JsonParser.parseString(data.resolve("content/home.json").toFile().readText()).asJsonObject
            .getAsJsonArray("items")[0].asJsonObject.getAsJsonArray("items")
            .map { it.asJsonObject }.single { it["template"].asJsonObject["name"].asString == "AppPromoSection" }
            .getAsJsonArray("items")[0].asJsonObject["data"].asJsonObject
        val slug = section["promoSlug"].asString
        val promo = JsonParser.parseString(data.resolve("content/promos.json").toFile().readText()).asJsonObject
            .getAsJsonArray("items").map { it.asJsonObject }.single { it["slug"].asString == slug }
        section to promo
    }

    @Test
    fun thePromoPageShowsItsPromoAndOpensItsLink() {
        val (home, viewModel) = promoTab()
        val (section, promo) = stubPromo()
        val fields = promo["fields"].asJsonObject
        val cell = viewModel.contentState.contentData.value!!.single() as PromoItemAdapter
        val item = cell.data
        assertEquals(promo["slug"].asString, item.id)
        assertEquals(section["promoTitle"].asString, item.title)
        assertEquals(fields["headline"].asString, item.subtitle)
        assertEquals(fields["description"].asString, item.infoText)
        // The promo page is the fourth of the pager's four pages.
        assertEquals(3, item.currentIndex)
        assertEquals(home.contentState.contentData.value!!.size, item.sectionCount)
        // The promo's item list styles the cell: a title background highlights the title.
        assertTrue(item.titleIsHighlighted)
        assertEquals("FFFFFF", item.titleTextColor)
        assertEquals("", item.subtitleBackgroundColor)

        // A tap on the cell's title asks the fragment to open the promo's link, not animated.
        viewModel.onLinkClick(item)
        idleUntil { viewModel.actions.value != null }
        val link = fields["url"].asJsonObject["url"].asString
        assertEquals(ClickedButton(true, link, false, item.title), viewModel.actions.value)
        // The swipe up opens the same link, animated.
        assertTrue(item.isSwipeUpEnabled)
        viewModel.navigate(item.content.link?.url, true)
        idleUntil { viewModel.actions.value?.withAnimation == true }
        assertEquals(ClickedButton(true, link, true, null), viewModel.actions.value)
    }

    @Test
    fun aPromoThatCannotLoadShowsTheError() {
        // The content API stops answering after the landing has loaded: the promo tab shows its error (PromoFragment then
        // records the tab as failed and has the home pages reloaded without it).
        val home = HomeViewModel(navigator, RadioLanguageViewModel())
        idleUntil { home.contentState.contentData.value != null }
        val page = home.contentState.contentData.value!!.single { it.landingInfo.landingType == LandingType.PROMO }
        server.close()
        val viewModel = GlobalContext.get().get<PromoViewModel> { parametersOf(SectionPresenter(home, page.pageId)) }
        idleUntil { viewModel.contentState.scene.value == app.home.base.ContentScreenState.Scene.ERROR }
        assertEquals(app.home.base.ContentScreenState.Scene.ERROR, viewModel.contentState.scene.value)
    }
}
