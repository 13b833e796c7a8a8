package app.config2

/**
 * Data class equality compares every field, nested entities included. Only homeStatusFeedUrl and
 * netcoServiceUrl may be null; every other field must be present.
 */
data class ConfigEntity(
    val menuUrl: String,
    val vocabularyUrl: String,
    val distribution: DistributionEntity,
    val proxy: ProxyEntity,
    val iap: IapEntity,
    val menu: List<MenuItemEntity>,
    val websiteUrl: LocalizedString,
    val systemLang: LocalizedString,
    val linkRules: LinkRules,
    val divaSettings: DivaSettingsEntity,
    val homeUrl: String,
    val defaultLang: String,
    val search: SearchUrlsEntity,
    val activeTeamsUrl: String,
    val activeCompetitionsUrl: String,
    val privacyPolicyUrl: String,
    val privacyPolicyEnUrl: String,
    val privacyPolicyItUrl: String,
    val privacyPolicyEsUrl: String,
    val homeStatusFeedUrl: String?,
    val netcoServiceUrl: String?,
    val forceUpdateInfo: ForceUpdateInfo,
    val country: String,
    val signWebBaseUrl: String,
    val widgetMatchesUrl: String,
    val adManagerClientId: String,
    val splashEntity: SplashEntity,
    val sponsors: Sponsors,
    val baseUrl: String? = null,
) {
    /** The club's web domains whose pages the sign-in web view keeps (contact forms): the website and the sign-in site. */
    val primaryDomain: String get() = websiteUrl.localize(defaultLang, defaultLang)
    val secondaryDomain: String get() = signWebBaseUrl
    /** The same two as the promo tab names them: links that start with either open in the app. */
    val primaryWebUrl: String get() = primaryDomain
    val secondaryWebUrl: String get() = secondaryDomain
    /** The same two domains as the live blog names them: links to them open inside the app. */
    val internalUrl: String get() = primaryDomain
    val internalAltUrl: String get() = secondaryDomain
}
