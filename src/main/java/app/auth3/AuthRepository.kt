/*
 * Implements SessionInfo on top of AccountDataSource. It builds sign-on page URLs from string
 * resources, the current locale and pre-encoded redirect URIs, and runs the RxJava flows that log
 * in from a redirect URL, fetch user rights and refresh tokens. createRequest saves the redirect
 * URL's tokens and then calls getHeaders, whose success hook stores the fetched rights and raises
 * rightsChanged. flush lowers the rights to NOT_LOGGED and clears the session, reset lowers the
 * flag, and isDebug reports it. The init block derives redirectUri and logoutRedirectUri from the
 * constructor's base URL.
 */
package app.auth3

import account2.AccountEntity
import account2.SessionInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.net.Uri
import app.account.data.AccountLiveData
import app.settings.SettingsStore
import app.telemetry.ResourceProvider
import app.user.UserStatus
import app.user.isComplete
import java.net.URLEncoder
import app.locale.LocaleManager
import com.jalleria.data.features.account.AccountService
import service.ContentDataSource
import service.ContentRemoteSource
import com.jalleria.R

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
) : SessionInfo {

    /**
     * Within this class, flush and getHeaders set this true only when the stored status actually
     * changes, and only reset sets it false. It therefore stays raised across calls until reset.
     */
    @JvmField
    var rightsChanged = false

    /**
     * These resource strings are read once at construction, while culture and language are read
     * again on every URL call.
     */
    private val baseUrl =  resourceProvider.getString(R.string.sso_base_url)
    private val tvUrl =  resourceProvider.getString(R.string.sso_tv_url)
    private val platform =    resourceProvider.getString(R.string.sso_platform)
    private val appName =   resourceProvider.getString(R.string.sso_app_name)
    private val redirectUri: String
    private val logoutRedirectUri: String
    private val label: String
    /**
     * Sent as the fields parameter of the add-user-info URL.
     */
    private val appDataKey = "stadium-app-data"

    /**
     * This entrypoint URL is not encoded, while init builds encoded redirect URIs from the same
     * base.
     */
    private val loginDomain = "$profileRedirectBaseUrl/entrypoint"
    override fun getUrlLoginDomain() = loginDomain
    override fun getUrlEnrichmentDomain() = "exampleapp://enrichment"
    override fun getUrlUs24ProfileDomain() = "http://profile/"


    /**
     * True whenever an account is cached or stored, whatever the rights status.
     */
    override fun isMuted(): Boolean = accountDataSource.account != null

    override fun getTimestamp(): Long = prefsUtils.getTimestamp()

    override fun getScheduler(): AccountLiveData = accountDataSource.tokenStore

    override fun getState(): UserStatus = accountDataSource.userRight

    /**
     * Only records the current time as the value getTimestamp returns; account data is not
     * touched.
     */
    override fun clear() {
        prefsUtils.setTimestamp(System.currentTimeMillis())
    }

    /**
     * Uses the same lazy load as AccountDataSource.account, for the web_token key that putParam
     * writes and clearSession nulls.
     */
    override fun getConfig(): app.user.TokenEntity? {
            if (accountDataSource.cachedWebToken == null) {
                val json = accountDataSource.prefs.getString("web_token", null)
                accountDataSource.cachedWebToken = accountDataSource.gson.fromJson(
                    json,
                    app.user.TokenEntity::class.java
                )
            }
            return accountDataSource.cachedWebToken
        }

    override fun flush() {
        // The status is lowered here so rightsChanged reflects the transition; clearSession then
        // writes NOT_LOGGED again.
        if (accountDataSource.userRight !== UserStatus.NOT_LOGGED) {
            accountDataSource.userRight = UserStatus.NOT_LOGGED
            rightsChanged = true
        }
        accountDataSource.clearSession()
    }

    override fun reset() {
        rightsChanged = false
    }

    override fun isDebug(): Boolean = rightsChanged

    override fun getPlatform(): String {
        return label
    }

    override fun getAppName(): String {
        // With tvUrl T and culture en, this gives T/en/example-tv/.
        return String.format("%s/%s/example-tv/",  tvUrl, localeManager.getCulture())
    }

    override fun getDeviceId(): String = baseUrl

    override fun getLocale(): String =  resourceProvider.getString(2132017186)

    override fun getUserAgent(): String =  resourceProvider.getString(2132017535)

    override fun getRegion(): String =  resourceProvider.getString(2132017537)

    /**
     * The social login URL's format ends at an empty token= parameter.
     */
    override fun getAppVersion(): String = String.format(
            "%s/%s/social-login?client_id=%s&redirect_uri=%s&lang=%s&mobileApp=true&platform=%s&version=%s&appname=%s&token=",
             baseUrl, localeManager.getCulture(),
            clientId,
            redirectUri,
            localeManager.language(), platform,
            1390428.toString(),
            appName
        )

    override fun getDeviceModel(): String = resourceProvider.getString(2132017651)

    /**
     * The stored access token is concatenated directly after logoutRedirectUri, which ends with an
     * encoded jcom_tkn=.
     */
    override fun getOsVersion(): String = String.format(
            "%s/%s/logout?&client_id=%s&redirect_uri=%s&lang=%s&mobileApp=true&platform=%s&version=%s&appname=%s",
            baseUrl, localeManager.getCulture(),
            clientId,
            logoutRedirectUri + accountDataSource.account?.token?.accessToken,
            localeManager.language(), platform,
            1390428.toString(), appName
        )

    /**
     * The redirect points at the enrichment scheme instead of redirectUri, and appDataKey is
     * passed as the requested fields.
     */
    override fun getAddUserInfoUrl(): String = String.format(
            "%s/%s/add-user-info?client_id=%s&redirect_uri=%s&fields=%s&mobileApp=true&platform=%s&version=%s&appname=%s",
            baseUrl, localeManager.getCulture(),
            clientId,
            getUrlEnrichmentDomain(),
            appDataKey, platform,
            1390428.toString(),
            appName
        )

    /**
     * The stored user's id, or an empty string when there is no account.
     */
    override fun getNetwork(): String = accountDataSource.account?.user?.userId ?: ""

    override fun getSource(): String {
        return resourceProvider.getString( 2132017534)
    }

    override fun getMedium(): String {
        return  resourceProvider.getString(2132017536)
    }

    override fun getCampaign(): String =  resourceProvider.getString(2132017187)
    override fun getAdUnit(): String =   String.format(
            "%s/%s/login?&client_id=%s&redirect_uri=%s&lang=%s&mobileApp=true&platform=%s&version=%s&appname=%s",
            baseUrl, localeManager.getCulture(),
            clientId,
            redirectUri,
            localeManager.language(), platform,
            1390428.toString(),
            appName
        )
    /**
     * Each call wraps a snapshot of the current account in a new LiveData, which does not update
     * when the account later changes.
     */
    override fun getUserState(): LiveData<AccountEntity> = MutableLiveData(accountDataSource.account)

    override fun getSubscriptionUrl(): String =
        String.format("%s/%s/subscription/", baseUrl, localeManager.getCulture())

    override fun getRegisterUrl(): String = String.format(
            "%s/%s/register/step-1?&client_id=%s&redirect_uri=%s&lang=%s&mobileApp=true&platform=%s&version=%s&appname=%s",
            baseUrl, localeManager.getCulture(),
            clientId,
            redirectUri,
            localeManager.language(), platform,
            1390428.toString(),
            appName
        )
    override fun getCreative(): String =  resourceProvider.getString(2132017652)
    override fun getContent(): String =  resourceProvider.getString(2132017391)
    override fun getBundleId(): String = resourceProvider.getString(2132017392)

    override fun getAccessToken(): String = accountDataSource.account?.token?.accessToken ?: ""

    /**
     * Null when no account is stored; otherwise the result of isComplete on the stored user.
     */
    override fun getOptIn(): Boolean? = accountDataSource.account?.user?.isComplete()

    /**
     * Reads jcom_tkn from the URL and decodes it locally only to obtain sub. The raw token is then
     * used as the bearer to fetch the account. A missing or undecodable token yields UnknownUser
     * without any request.
     */
    override fun fetchTask(url: String): io.reactivex.Single<app.user.SessionEvent> {
        val jwt = Uri.parse(url).getQueryParameter("jcom_tkn") ?: ""
        val token = accountDataSource.jwtTokenMapper.decodeToken(jwt)
        val sub = token?.ptk?.sub
        val bearer = "Bearer $jwt"
        return (if (sub == null)
            io.reactivex.Single.just(
                app.user.UnknownUser
            )
        else {
            val accountRequest = accountService.getAccount(sub, bearer).map<app.user.SessionEvent> { response ->
                val user = response.data?.result
                // The second field is left null and email fills the third, whereas saveAccount
                // fills those slots from the token's sub and secondaryId.
                app.user.UserEntity(
                    user?.id ?: "",
                    null,
                    user?.email,
                    user?.birthCountry,
                    user?.birthProvince,
                    user?.birthCity,
                    user?.birthday
                )
            }
            // Any request or mapping error becomes UnknownUser instead of an error signal.
            accountRequest.onErrorResumeNext { _: Throwable -> io.reactivex.Single.just(app.user.UnknownUser) }
        })
    }

    /**
     * Queries the rights with the stored access token, passing an empty string to findByValue when
     * the response has no right. Errors pass through unchanged.
     */
    override fun getHeaders(): io.reactivex.Single<UserStatus> {
            val jwt = accountDataSource.account?.token?.accessToken ?: ""
            val webToken = "Bearer $jwt"
            val rights = profileService.getUserRight(webToken).map { response ->
                UserStatus.findByValue(response.right ?: "")
            }
            return rights.doOnSuccess {
                // Writes prefs and raises the flag only when the fetched status differs from the
                // stored one.
                if (accountDataSource.userRight !== it) {
                    accountDataSource.userRight = it
                    rightsChanged = true
                }
            }
        }

    /**
     * Calls the token endpoint with the stored access token and converts the response through
     * ResponseDiscarder; request errors propagate.
     */
    override fun checkSession(): io.reactivex.Completable {
        val url = resourceProvider.getString(R.string.sso_token_url)
        val jwt = accountDataSource.account?.token?.accessToken ?: ""
        val request = profileService.callTokenEndpoint(url, "Bearer $jwt")
        return request.flatMapCompletable { ResponseDiscarder(it) as io.reactivex.Completable }
    }

    /**
     * Without a stored refresh token, this fails at once. Otherwise the new tokens go to
     * saveAccount, which keeps them only if the access token decodes. The access token is then
     * passed through TokenMapper.
     */
    override fun getCallback(): io.reactivex.Single<String> {
            val refreshToken = accountDataSource.account?.token?.refreshToken
            val tokenSingle = if (!refreshToken.isNullOrEmpty()) {
                val refreshed = profileUpdateTokenService.refreshToken(
                        resourceProvider.getString(R.string.sso_token_url),
                        refreshToken,
                        "refresh_token",
                        "your-client-id"
                    ).map { tokenResponse ->
                    val accessToken = tokenResponse.accessToken ?: ""
                    // Runs inside map, so the save happens on success before TokenMapper runs; an
                    // empty access token is still handed over.
                    accountDataSource.saveAccount(
                        accessToken,
                        tokenResponse.refreshToken ?: "",
                        null
                    )
                    accessToken
                }
                val tokenMapper = TokenMapper(this)
                refreshed.flatMap { tokenMapper(it) }
            } else {
                io.reactivex.Single.error<String>(Throwable())
            }
            val errorHandler = NetworkErrorHandler(this)
            // NetworkErrorHandler sees errors from both branches, and the error still reaches the
            // subscriber because doOnError does not swallow it.
            return tokenSingle.doOnError { errorHandler(it) }
        }

    /**
     * Updates the cache and prefs together, so getConfig returns the new pair without rereading.
     */
    override fun putParam(accessToken: String, refreshToken: String) {
        accountDataSource.cachedWebToken = app.user.TokenEntity(accessToken, refreshToken)
        accountDataSource.prefs.edit()
            .putString("web_token", accountDataSource.gson.toJson(accountDataSource.cachedWebToken))
            .commit()
    }

    override fun getToken(): String {
        return String.format(
            "%s/%s/dashboard?&client_id=%s&redirect_uri=%s&lang=%s&mobileApp=true&platform=%s&version=%s&appname=%s",
            baseUrl, localeManager.getCulture(),
            clientId,
            getUrlUs24ProfileDomain(),
            localeManager.language(), platform,
            1390428.toString(),
            appName
        )
    }

    /**
     * The tokens from jcom_tkn and jcom_rftkn are saved at call time, not on subscription. The
     * result is true once the rights load and false on any rights failure; the saved account is
     * not rolled back on failure.
     */
    override fun createRequest(url: String, userInfo: app.user.UserEntity?): io.reactivex.Single<Boolean> {
        val parse = Uri.parse(url)
        val accessToken = parse.getQueryParameter("jcom_tkn") ?: ""
        val refreshToken = parse.getQueryParameter("jcom_rftkn") ?: ""
        accountDataSource.saveAccount(accessToken, refreshToken, userInfo)
        val loggedIn = getHeaders().map { _: UserStatus -> true }
        return loggedIn.onErrorResumeNext { _: Throwable -> io.reactivex.Single.just(false) }
    }

    /**
     * The paths after the encoded base are written already percent-encoded (%2f, %3f, %3d, %26),
     * so each URI fits into a single redirect_uri query value. For base B, redirectUri starts
     * B%2fentrypoint%3fstp%3dexampleapp:.
     */
    init {
        val encodedURL: String = URLEncoder.encode(profileRedirectBaseUrl, "UTF-8")
        redirectUri =
            "$encodedURL%2fentrypoint%3fstp%3dexampleapp:%2F%2Flogin%26redurl%3d$encodedURL%2fentrypoint"
        // Ends with an encoded jcom_tkn=, so getOsVersion can append the access token directly.
        logoutRedirectUri = "$encodedURL%2flogout%3fstp%3dexampleapp:%2F%2Flogout%26jcom_tkn%3d"
        label =  resourceProvider.getString(R.string.sso_platform_label)
    }


}
