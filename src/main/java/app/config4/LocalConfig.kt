/*
 * Gson maps the config JSON onto these classes by their @SerializedName keys. Every property is
 * nullable and defaults to null, so Kotlin gives each class a no-argument constructor. A key
 * missing from the JSON, or a whole nested object missing, therefore reads as null instead of
 * failing the parse. Callers must null-check each level, for example distribution and then
 * distribution.baseUrl. The three maps (urls, websiteUrls, systemLangs) take whatever string keys
 * the JSON holds. minSupportedVersion is the one number, and a value Gson cannot read as an Int
 * fails the whole parse.
 */
package app.config4

import com.google.gson.annotations.SerializedName

/**
 * The config server's JSON (and the bundled assets/local_config.json): base URLs of the content
 * API, the vocabulary, the menus, the purchase backend and the rest. Every field may be absent.
 */
data class LocalConfig(
    @SerializedName("rootUrlConfig") val rootUrlConfig: RootUrlConfig? = null,
    @SerializedName("urls") val urls: Map<String, String>? = null,
    @SerializedName("menuUrl") val menuUrl: String? = null,
    @SerializedName("menuUploadUrl") val menuUploadUrl: String? = null,
    @SerializedName("vocabularyUrl") val vocabularyUrl: String? = null,
    @SerializedName("distribution") val distribution: Distribution? = null,
    @SerializedName("proxy") val proxy: Proxy? = null,
    @SerializedName("iap") val iap: Iap? = null,
    @SerializedName("websiteUrls") val websiteUrls: Map<String, String>? = null,
    @SerializedName("systemLangs") val systemLangs: Map<String, String>? = null,
    @SerializedName("linkRules") val linkRules: LinkRules? = null,
    @SerializedName("homeUrl") val homeUrl: String? = null,
    @SerializedName("defaultLang") val defaultLang: String? = null,
    @SerializedName("search") val search: Search? = null,
    @SerializedName("activeTeamsUrl") val activeTeamsUrl: String? = null,
    @SerializedName("activeCompetitionsUrl") val activeCompetitionsUrl: String? = null,
    @SerializedName("privacyPolicyUrl") val privacyPolicyUrl: String? = null,
    @SerializedName("privacyPolicyEnUrl") val privacyPolicyEnUrl: String? = null,
    @SerializedName("privacyPolicyItUrl") val privacyPolicyItUrl: String? = null,
    @SerializedName("privacyPolicyEsUrl") val privacyPolicyEsUrl: String? = null,
    @SerializedName("homeStatusFeedUrl") val homeStatusFeedUrl: String? = null,
    @SerializedName("netcoServiceUrl") val netcoServiceUrl: String? = null,
    @SerializedName("minSupportedVersion") val minSupportedVersion: Int? = null,
    @SerializedName("adManagerClientId") val adManagerClientId: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("splash") val splash: Splash? = null,
) {
    // Holds only the base URL nested under the rootUrlConfig key.
    data class RootUrlConfig(@SerializedName("baseUrl") val baseUrl: String? = null)

    // The endpoints nested under distribution: a base URL plus one URL per content kind. Each is
    // read on its own, so one absent key leaves only that endpoint null and its siblings set.
    data class Distribution(
        @SerializedName("baseUrl") val baseUrl: String? = null,
        @SerializedName("storiesUrl") val storiesUrl: String? = null,
        @SerializedName("selectionUrl") val selectionUrl: String? = null,
        @SerializedName("photosUrl") val photosUrl: String? = null,
        @SerializedName("albumsUrl") val albumsUrl: String? = null,
        @SerializedName("divaVideosUrl") val divaVideosUrl: String? = null,
        @SerializedName("youtubeVideosUrl") val youtubeVideosUrl: String? = null,
        @SerializedName("teamsUrl") val teamsUrl: String? = null,
        @SerializedName("matchesUrl") val matchesUrl: String? = null,
        @SerializedName("promoUrl") val promoUrl: String? = null,
        @SerializedName("liveEventsUrl") val liveEventsUrl: String? = null,
        @SerializedName("apiItemListsUrl") val apiItemListsUrl: String? = null,
    )

    // Holds just the membership URL nested under the proxy key.
    data class Proxy(@SerializedName("membershipUrl") val membershipUrl: String? = null)

    // The URLs nested under iap, plus skuPrefix, the one value here that is not a URL or policy
    // link. The two policy URLs are separate from the top-level privacyPolicy fields and may
    // differ from them.
    data class Iap(
        @SerializedName("catalogUrl") val catalogUrl: String? = null,
        @SerializedName("registerReceiptUrl") val registerReceiptUrl: String? = null,
        @SerializedName("authenticateUrl") val authenticateUrl: String? = null,
        @SerializedName("userInfoUrl") val userInfoUrl: String? = null,
        @SerializedName("customEntitiesUrl") val customEntitiesUrl: String? = null,
        @SerializedName("policyPrivacyUrl") val policyPrivacyUrl: String? = null,
        @SerializedName("policyTandCUrl") val policyTandCUrl: String? = null,
        @SerializedName("skuPrefix") val skuPrefix: String? = null,
    )

    // Two independent strings under linkRules, an endpoint and a header. Either may be null while
    // the other is set.
    data class LinkRules(
        @SerializedName("endpoint") val endpoint: String? = null,
        @SerializedName("header") val header: String? = null,
    )

    // One entry per search scope: searchAll beside the four typed searches. A null entry affects
    // only its own scope.
    data class Search(
        @SerializedName("searchAll") val searchAll: String? = null,
        @SerializedName("searchStories") val searchStories: String? = null,
        @SerializedName("searchVideos") val searchVideos: String? = null,
        @SerializedName("searchAlbums") val searchAlbums: String? = null,
        @SerializedName("searchDocuments") val searchDocuments: String? = null,
    )

    // The splash image URLs, one per orientation under the splash key. Either may be null without
    // the other.
    data class Splash(
        @SerializedName("splashPortraitUrl") val splashPortraitUrl: String? = null,
        @SerializedName("splashLandscapeUrl") val splashLandscapeUrl: String? = null,
    )
}
