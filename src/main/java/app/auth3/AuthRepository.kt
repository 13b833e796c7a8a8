package app.auth3

import account2.SessionInfo
import android.net.Uri
import app.account.data.AccountLiveData
import app.settings.SettingsStore
import app.telemetry.ResourceProvider
import app.user.UserStatus
import com.google.android.gms.internal.pal.J_2
import java.net.URLEncoder
import app.locale.LocaleManager
import service.AccountService
import service.ContentDataSource
import service.ContentRemoteSource

class AuthRepository constructor(
    private val profileService: ContentDataSource,
    private val accountService: AccountService,
    private val profileUpdateTokenService: ContentRemoteSource,
    private val resourceProvider: ResourceProvider,
    private val accountDataSource: AccountDataSource,
    private val localeManager: LocaleManager,
    jwtTokenMapper: JwtTokenMapper,
    private val prefsUtils: SettingsStore,
    private val clientId : String,
    profileRedirectBaseUrl : String,
    private val userEntityMapper: Response,
) : SessionInfo {

    /**
     * Set when the stored user status changes, and cleared only by reset().
     */
    @JvmField
    var rightsChanged = false

    private val baseUrl =  resourceProvider.getString(2132017634)
    private val tvUrl =  resourceProvider.getString(2132017631)
    private val platform =    resourceProvider.getString(2132017659)
    private val appName =   resourceProvider.getString(2132017658)
    private val redirectUri: String
    private val logoutRedirectUri: String
    private val label: String
    private val appDataKey = "stadium-app-data"


    /**
     * True whenever a stored account can be read, regardless of token validity.
     */
    override val isMuted: Boolean
        get() = accountDataSource.account != null

    override val timestamp: Long
        get() = prefsUtils.getTimestamp()

    override val scheduler: AccountLiveData
        get() = accountDataSource.tokenStore

    override val state: UserStatus
        get() = accountDataSource.userRight

    override fun clear() {
        prefsUtils.setTimestamp(System.currentTimeMillis())
    }

    /**
     * Lazily loads the web token from the same "web_token" key that clearSession and putParam
     * write.
     */
    override val config: app.user.TokenEntity?
        get() {
            if (accountDataSource.cachedWebToken == null) {
                val json = accountDataSource.prefs.getString("web_token", null)
                accountDataSource.cachedWebToken = accountDataSource.gson.fromJson(
                    json,
                    app.user.TokenEntity::class.java
                )
            }
            return accountDataSource.cachedWebToken
        }

    /**
     * The status check must come before clearSession, which also sets NOT_LOGGED; in the other
     * order no change would ever be flagged.
     */
    override fun flush() {
        if (accountDataSource.userRight !== UserStatus.NOT_LOGGED) {
            accountDataSource.userRight = UserStatus.NOT_LOGGED
            rightsChanged = true
        }
        accountDataSource.clearSession()
    }

    override fun reset() {
        rightsChanged = false
    }

    override val isDebug: Boolean
        get() = rightsChanged

    override fun getPlatform(): String {
        return label
    }

    override fun getAppName(): String {
        return String.format("%s/%s/example-tv/",  tvUrl, localeManager.locale())
    }

    override val deviceId: String
        get() = baseUrl

    override val locale: String
        get() =  resourceProvider.getString(2132017186)

    override val userAgent: String
        get() =  resourceProvider.getString(2132017535)

    override val region: String
        get() =  resourceProvider.getString(2132017537)

    /**
     * Ends with "token=" so the caller can append a token value.
     */
    override val appVersion: String
        get() = String.format(
            "%s/%s/social-login?client_id=%s&redirect_uri=%s&lang=%s&mobileApp=true&platform=%s&version=%s&appname=%s&token=",
             baseUrl, localeManager.locale(),
            clientId,
            redirectUri,
            localeManager.language(), platform,
            1390428.toString(),
            appName
        )

    override val deviceModel: String
        get() = resourceProvider.getString(2132017651)

    /**
     * The redirect ends with an encoded "jcom_tkn=" followed by the access token. With no stored
     * account, Kotlin appends the text "null".
     */
    override val osVersion: String
        get() = String.format(
            "%s/%s/logout?&client_id=%s&redirect_uri=%s&lang=%s&mobileApp=true&platform=%s&version=%s&appname=%s",
            baseUrl, localeManager.locale(),
            clientId,
            logoutRedirectUri + accountDataSource.account?.token?.accessToken,
            localeManager.language(), platform,
            1390428.toString(), appName
        )

    override val addUserInfoUrl: String
        get() = String.format(
            "%s/%s/add-user-info?client_id=%s&redirect_uri=%s&fields=%s&mobileApp=true&platform=%s&version=%s&appname=%s",
            baseUrl, localeManager.locale(),
            clientId,
            "exampleapp://enrichment",
            appDataKey, platform,
            1390428.toString(),
            appName
        )

    /**
     * Empty string when no account is stored.
     */
    override val network: String
        get() = accountDataSource.account?.user?.userId ?: ""

    override fun getSource(): String {
        return resourceProvider.getString( 2132017534)
    }

    override fun getMedium(): String {
        return  resourceProvider.getString(2132017536)
    }

    override val campaign: String
        get() =  resourceProvider.getString(2132017187)
    override val adUnit: String
        get() =   String.format(
            "%s/%s/login?&client_id=%s&redirect_uri=%s&lang=%s&mobileApp=true&platform=%s&version=%s&appname=%s",
            baseUrl, localeManager.locale(),
            clientId,
            redirectUri,
            localeManager.language(), platform,
            1390428.toString(),
            appName
        )
    override val registerUrl: String
        get() = String.format(
            "%s/%s/register/step-1?&client_id=%s&redirect_uri=%s&lang=%s&mobileApp=true&platform=%s&version=%s&appname=%s",
            baseUrl, localeManager.locale(),
            clientId,
            redirectUri,
            localeManager.language(), platform,
            1390428.toString(),
            appName
        )
    override val creative: String
        get() =  resourceProvider.getString(2132017652)
    override val content: String
        get() =  resourceProvider.getString(2132017391)
    override val bundleId: String
        get() = resourceProvider.getString(2132017392)

    override val accessToken: String
        get() = accountDataSource.account?.token?.accessToken ?: ""

    override val optIn: Boolean?
        get() = accountDataSource.account?.user?.let { J_2.i(it) }

    override fun fetchTask(url: String): of.s_2<app.user.UserEvent> {
        // A missing parameter gives "", which fails decoding and leads to UnknownUser with no
        // network call.
        val jwt = Uri.parse(url).getQueryParameter("jcom_tkn") ?: ""
        val token = accountDataSource.jwtTokenMapper.decodeToken(jwt)
        val sub = token?.ptk?.sub
        val bearer = "Bearer $jwt"
        return (if (sub == null)
            of.s_2.c(
                app.user.UnknownUser
            )
        else {
            // The second UserEntity field is always null here. Only the fields from
            // response.data?.user are copied.
            val accountRequest = Cf.k_2(accountService.getAccount(sub, bearer)) { response ->
                val user = response.data?.user
                app.user.UserEntity(
                    user?.userId ?: "",
                    null,
                    user?.secondaryId,
                    user?.birthCountry,
                    user?.birthProvince,
                    user?.birthCity,
                    user?.birthday
                )
            }
            // Any request error maps to UnknownUser.
            Cf.n_2<app.user.UserEvent>(accountRequest) { _: Throwable -> of.s_2.c(app.user.UnknownUser) }
        })
    }

    /**
     * Each access builds a new rights request using the currently stored access token.
     */
    override val headers: Cf.f_2<UserStatus>
        get() {
            val jwt = accountDataSource.account?.token?.accessToken ?: ""
            val webToken = "Bearer $jwt"
            val rights = Cf.k_2(profileService.getUserRight(webToken)) { response ->
                UserStatus.findByValue(response.userRight)
            }
            // Stores the fetched status and flags rightsChanged only when it differs from the
            // stored one.
            return Cf.f_2(rights) {
                if (accountDataSource.userRight !== it) {
                    accountDataSource.userRight = it
                    rightsChanged = true
                }
            }
        }

    override fun checkSession(): yf.f_2 {
        val url = resourceProvider.getString(2132017179)
        val jwt = accountDataSource.account?.token?.accessToken ?: ""
        val request = profileService.callTokenEndpoint(url, "Bearer $jwt")
        return yf.f_2(Cf.i_2(request) { SessionCheckMapper(it) })
    }

    override val callback: Cf.d_2<String>
        get() {
            val refreshToken = accountDataSource.account?.token?.refreshToken
            // Without a stored refresh token, no request is made and a bare Throwable is passed
            // on.
            val tokenSingle = if (!refreshToken.isNullOrEmpty()) {
                val refreshed = Cf.k_2(
                    profileUpdateTokenService.refreshToken(
                        resourceProvider.getString(2132017179),
                        refreshToken,
                        "refresh_token",
                        "your-client-id"
                    )
                ) { tokenResponse ->
                    val accessToken = tokenResponse.accessToken ?: ""
                    // A null userEntity keeps the stored birth fields. An empty access token fails
                    // decoding, so the old account stays.
                    accountDataSource.saveAccount(
                        accessToken,
                        tokenResponse.refreshToken ?: "",
                        null
                    )
                    accessToken
                }
                val tokenMapper = TokenMapper(this)
                Cf.h_2(refreshed) { tokenMapper(it) }
            } else {
                of.s_2.b(Throwable())
            }
            val errorHandler = NetworkErrorHandler(this)
            return Cf.d_2(tokenSingle) { errorHandler(it) }
        }

    override fun putParam(accessToken: String, refreshToken: String) {
        // The web token is kept apart from the account token, and clearSession wipes both.
        accountDataSource.cachedWebToken = app.user.TokenEntity(accessToken, refreshToken)
        accountDataSource.prefs.edit()
            .putString("web_token", accountDataSource.gson.toJson(accountDataSource.cachedWebToken))
            .commit()
    }

    override fun getToken(): String {
        return String.format(
            "%s/%s/dashboard?&client_id=%s&redirect_uri=%s&lang=%s&mobileApp=true&platform=%s&version=%s&appname=%s",
            baseUrl, localeManager.locale(),
            clientId,
            "http://profile/",
            localeManager.language(), platform,
            1390428.toString(),
            appName
        )
    }

    override fun createRequest(url: String, userInfo: app.user.UserEntity?): Cf.n_2<Boolean> {
        val parse = Uri.parse(url)
        val accessToken = parse.getQueryParameter("jcom_tkn") ?: ""
        val refreshToken = parse.getQueryParameter("jcom_rftkn") ?: ""
        // Must run before headers, which reads the freshly saved access token. Result is true once
        // rights load and false on any error.
        accountDataSource.saveAccount(accessToken, refreshToken, userInfo)
        val loggedIn = Cf.k_2(headers) { _: UserStatus -> true }
        return Cf.n_2(loggedIn) { _: Throwable -> of.s_2.c(false) }
    }

    /**
     * Runs after the property initializers above. It must assign the three values that have none.
     */
    init {
        val encodedURL: String = URLEncoder.encode(profileRedirectBaseUrl, "UTF-8")
        redirectUri =
            "$encodedURL%2fentrypoint%3fstp%3dexampleapp:%2F%2Flogin%26redurl%3d$encodedURL%2fentrypoint"
        logoutRedirectUri = "$encodedURL%2flogout%3fstp%3dexampleapp:%2F%2Flogout%26jcom_tkn%3d"
        label =  resourceProvider.getString(2132017654)
    }


}
