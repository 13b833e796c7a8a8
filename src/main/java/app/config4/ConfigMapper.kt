/*
 * Converts a loaded AppConfig (config model, main menu model and optional sponsors menu model)
 * into the ConfigEntity used elsewhere. mapConfig first resolves the base url and rewrites "~/"
 * placeholders in the url map. It then turns main menu items into MenuItemEntity trees through
 * toMenuItem, which recurses into sub-items, and filters sponsor items into SponsorEntity values,
 * parsing each sponsor's JSON data with the injected Gson. Finally it fills the entity, mostly
 * turning missing strings into "", and reads the installed version code and two string resources
 * from the Context.
 */
package app.config4

import android.content.Context
import android.net.Uri
import app.R
import app.config2.ConfigEntity
import app.config2.DestinationType
import app.config2.DistributionEntity
import app.config2.DivaSettingsEntity
import app.config2.ForceUpdateInfo
import app.config2.IapEntity
import app.config2.LinkRules
import app.config2.LocalizedString
import app.config2.MenuItemEntity
import app.config2.ProxyEntity
import app.config2.SearchUrlsEntity
import app.config2.SplashEntity
import app.config2.SponsorEntity
import app.config2.Sponsors
import app.config5.AppConfig
import app.telemetry.appendTrackingAndKeepFragment
import app.telemetry.withAppView
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ConfigMapper(private val context: Context, private val gson: Gson) {
    fun mapConfig(localConfigModel: AppConfig): ConfigEntity {
        val localConfig = localConfigModel.configModel
        val menuModel = localConfigModel.menuModel
        val sponsorsMenuModel = localConfigModel.sponsorsMenuModel
        // Empty when there is no root url config, in which case each "~/" below is just removed;
        // replace also rewrites occurrences that are not at the start of the url.
        val baseUrl = localConfig.rootUrlConfig?.baseUrl.orEmpty()
        // Relative urls start with "~/" and are resolved against the base url
        val urls = localConfig.urls?.mapValues { (_, url) ->
            url.replace("~/", baseUrl)
        } ?: emptyMap()
        // Items for which toMenuItem returns null (unknown target) are dropped together with their
        // whole subtree.
        val menuItems = menuModel.menuItems
            ?.mapNotNull { it.toMenuItem() } ?: emptyList()
        // A sponsor survives only if it has properties, is visible, has an icon and a known
        // target, and its data parses to a string map containing "culture"; every other case
        // returns null and mapNotNull skips it.
        val sponsorItems =
            sponsorsMenuModel?.menuItems?.mapNotNull { it: MenuItemModel ->
                val properties = it.properties ?: return@mapNotNull null
                // A missing visible flag counts as hidden.
                val visible = properties.visible ?: false
                if (!visible) return@mapNotNull null
                val imageUrl: String = properties.icon ?: return@mapNotNull null
                val targetString: String = properties.target ?: return@mapNotNull null
                // Target strings are matched exactly, so any other spelling or case drops the
                // sponsor.
                val targetPage = when (targetString) {
                    "matches" -> SponsorEntity.SponsorTargetPage.MATCHES
                    "hamburger" -> SponsorEntity.SponsorTargetPage.HAMBURGER_MENU
                    "splash" -> SponsorEntity.SponsorTargetPage.SPLASH_SCREEN
                    else -> return@mapNotNull null
                }
                // The sponsor's extra fields come as a JSON object in the item's data
                val data: Map<String, String> =
                    (properties.data?.let { data ->
                        val type = object : TypeToken<Map<String, String>>() {}.type
                        // A parse failure becomes null, so one malformed sponsor is skipped
                        // instead of failing the whole config mapping.
                        try {
                            gson.fromJson<Any>(data.reader(), type)
                        } catch (e: Exception) {
                            null
                        }
                    } as? Map<String, String>) ?: return@mapNotNull null
                // index is parsed from its string value, so {"culture":"en","index":"2"} gives 2
                // and "two" gives null; contentDescription and hexColor may be null.
                SponsorEntity(
                    id = it.itemId.orEmpty(),
                    text = it.text.orEmpty(),
                    contentDescription = data["contentDescription"],
                    culture = data["culture"] ?: return@mapNotNull null,
                    imageUrl = imageUrl,
                    link = properties.link.orEmpty(),
                    targetPage = targetPage,
                    index = data["index"]?.toIntOrNull(),
                    hexColor = data["hexColor"]
                )
            } ?: emptyList()
        // Most missing strings become ""; exceptions are membershipUrl and defaultLang ("en"),
        // which get fixed fallbacks, and homeStatusFeedUrl and netcoServiceUrl, which stay
        // nullable. divaSettings takes its default from the resolved "v5_default" key. A force
        // update is flagged when the installed version code, cut to Int, is below
        // minSupportedVersion: version 41 with minimum 42 gives true, and a missing minimum (0)
        // never forces one.
        return ConfigEntity(
            menuUrl = localConfig.menuUrl.orEmpty(),
            vocabularyUrl = localConfig.vocabularyUrl.orEmpty(),
            distribution = DistributionEntity(
                baseUrl = localConfig.distribution?.baseUrl.orEmpty(),
                storiesUrl = localConfig.distribution?.storiesUrl.orEmpty(),
                selectionUrl = localConfig.distribution?.selectionUrl.orEmpty(),
                photosUrl = localConfig.distribution?.photosUrl.orEmpty(),
                albumsUrl = localConfig.distribution?.albumsUrl.orEmpty(),
                divaVideosUrl = localConfig.distribution?.divaVideosUrl.orEmpty(),
                youtubeVideosUrl = localConfig.distribution?.youtubeVideosUrl.orEmpty(),
                teamsUrl = localConfig.distribution?.teamsUrl.orEmpty(),
                matchesUrl = localConfig.distribution?.matchesUrl.orEmpty(),
                promoUrl = localConfig.distribution?.promoUrl.orEmpty(),
                liveEventsUrl = localConfig.distribution?.liveEventsUrl.orEmpty(),
                apiItemListsUrl = localConfig.distribution?.apiItemListsUrl.orEmpty(),
            ),
            proxy = ProxyEntity(
                membershipUrl = localConfig.proxy?.membershipUrl
                    ?: "https://test.club.example/users-stadiumapp/api/memberships",
            ),
            iap = IapEntity(
                catalogUrl = localConfig.iap?.catalogUrl.orEmpty(),
                registerReceiptUrl = localConfig.iap?.registerReceiptUrl.orEmpty(),
                authenticateUrl = localConfig.iap?.authenticateUrl.orEmpty(),
                userInfoUrl = localConfig.iap?.userInfoUrl.orEmpty(),
                customEntitiesUrl = localConfig.iap?.customEntitiesUrl.orEmpty(),
                policyPrivacyUrl = localConfig.iap?.policyPrivacyUrl.orEmpty(),
                policyTandCUrl = localConfig.iap?.policyTandCUrl.orEmpty(),
                skuPrefix = localConfig.iap?.skuPrefix.orEmpty()
            ),
            menu = menuItems,
            websiteUrl = LocalizedString(localConfig.websiteUrls ?: emptyMap()),
            systemLang = LocalizedString(localConfig.systemLangs ?: emptyMap()),
            linkRules = LinkRules(
                endpoint = localConfig.linkRules?.endpoint.orEmpty(),
                header = localConfig.linkRules?.header.orEmpty()
            ),
            divaSettings = DivaSettingsEntity(
                defaultUrl = urls["v5_default"].orEmpty(),
                urlsMap = urls
            ),
            homeUrl = localConfig.homeUrl.orEmpty(),
            defaultLang = localConfig.defaultLang ?: "en",
            search = SearchUrlsEntity(
                searchAll = localConfig.search?.searchAll.orEmpty(),
                searchStories = localConfig.search?.searchStories.orEmpty(),
                searchVideos = localConfig.search?.searchVideos.orEmpty(),
                searchAlbums = localConfig.search?.searchAlbums.orEmpty(),
                searchDocuments = localConfig.search?.searchDocuments.orEmpty()
            ),
            activeTeamsUrl = localConfig.activeTeamsUrl.orEmpty(),
            activeCompetitionsUrl = localConfig.activeCompetitionsUrl.orEmpty(),
            privacyPolicyUrl = localConfig.privacyPolicyUrl.orEmpty(),
            privacyPolicyEnUrl = localConfig.privacyPolicyEnUrl.orEmpty(),
            privacyPolicyItUrl = localConfig.privacyPolicyItUrl.orEmpty(),
            privacyPolicyEsUrl = localConfig.privacyPolicyEsUrl.orEmpty(),
            homeStatusFeedUrl = localConfig.homeStatusFeedUrl,
            netcoServiceUrl = localConfig.netcoServiceUrl,
            forceUpdateInfo = ForceUpdateInfo(
                PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt() < (localConfig.minSupportedVersion ?: 0)
            ),
            signWebBaseUrl = context.getString(R.string.sign_web_base_url),
            widgetMatchesUrl = context.getString(R.string.widget_matches_url),
            adManagerClientId = localConfig.adManagerClientId.orEmpty(),
            country = localConfig.country.orEmpty(),
            splashEntity = SplashEntity(
                splashPortraitUrl = localConfig.splash?.splashPortraitUrl.orEmpty(),
                splashLandscapeUrl = localConfig.splash?.splashLandscapeUrl.orEmpty()
            ),
            sponsors = Sponsors(sponsorItems),
            baseUrl = baseUrl
        )
    }

    /**
     * Returns null only for an unknown target, which makes the caller drop this item; link
     * problems instead give an empty link.
     */
    private fun MenuItemModel.toMenuItem(): MenuItemEntity? {
        // A missing target and an empty target both become APP.
        val destinationType = when (properties?.target.orEmpty()) {
            "native" -> DestinationType.APP
            "webview" -> DestinationType.INTERNAL_WEB
            "blank" -> DestinationType.EXTERNAL_WEB
            "" -> DestinationType.APP
            else -> return null // Unknown DestinationType
        }
        // Any exception while parsing or rewriting the link leaves the item with an empty link
        // rather than removing it.
        val link = try {
            // A missing link is parsed as an empty string.
            val uri = Uri.parse(properties?.link.orEmpty())
            when (destinationType) {
                // The link passes through withAppView, then gets "webview=clubapp" only if no
                // "webview" parameter is present yet, so an existing value is kept; tracking is
                // appended last.
                DestinationType.INTERNAL_WEB ->
                    uri.withAppView().let {
                        if ("webview" in it.queryParameterNames)
                            it
                        else
                            it.buildUpon().appendQueryParameter("webview", "clubapp").build()

                    }.appendTrackingAndKeepFragment().toString()

                // External links get tracking only, without the app-view step or the webview
                // parameter.
                DestinationType.EXTERNAL_WEB ->
                    uri.appendTrackingAndKeepFragment().toString()

                else ->
                    uri.toString()
            }
        } catch (e: Exception) {
            ""
        }
        // Children are mapped by the same rules, so unknown-target children vanish. hasChildMenu
        // is true only when target is null: an empty-string target still maps to APP but is not
        // treated as a parent. A null data flag gives false.
        return MenuItemEntity(
            id = itemId.orEmpty(),
            isEnabled = properties?.enabled ?: false,
            isVisible = properties?.visible ?: false,
            icon = properties?.icon.orEmpty(),
            subItems = menuItems?.mapNotNull { it.toMenuItem() } ?: emptyList(),
            link = link,
            tag = properties?.tag.orEmpty(),
            destinationType = destinationType,
            hasChildMenu = properties?.target == null,
            text = text.orEmpty(),
            // Disabled by default
            isInitial = (data ?: false)
        )
    }
}
