/*
 * Implements ContentMonitor for in-app subscriptions: it authenticates the signed-in account
 * against purchase endpoints, builds the offered subscriptions by joining two catalogs, sends
 * store receipts and checks access to a video. The only shared state is cachedAccount, which
 * getAccount fills and reuses, and which clearAccount and the end of every syncReceipts empty.
 * Endpoint URLs come from IapEndpoints and have "{culture}" or "{accountreference}" substituted on
 * each request. When the access check fails, checkVideoAccess fetches active store subscriptions
 * from BillingService, sends them through syncReceipts, acknowledges them, disconnects and repeats
 * the check once.
 */
package app.purchase

import android.content.Context
import app.R
import app.auth3.AccountDataSource
import app.billing.BillingService
import app.billing.ContentMonitor
import app.billing.ReceiptEntity
import app.billing.SelectedSubscriptionEntity
import app.billing.SubscriptionEntity
import app.billing.SubscriptionPrivacyEntity
import app.billing.SubscriptionUserEntity
import app.locale.LocaleManager
import app.logging3.CrashlyticsLog
import service.ContentDataSource
import app.subscription.ReceiptRequest
import app.telemetry.ResourceProvider
import com.jalleria.core.repositories.subscription.PurchaseEntity
import com.jalleria.data.features.subscription.service.AccountSubscriptionApiService as UserInfoApi
import com.jalleria.data.features.subscription.service.ForgeSubscriptionApiService as CatalogApi
import com.jalleria.data.features.subscription.service.MppService as ReceiptApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Locale
import retrofit2.HttpException

class PurchaseManager(
    private val receiptApi: ReceiptApi,
    private val catalogApi: CatalogApi,
    private val userInfoApi: UserInfoApi,
    private val resourceProvider: ResourceProvider,
    private val accountDataSource: AccountDataSource,
    private val iapApiBuilder: IapEndpoints,
    private val profileService: ContentDataSource,
    private val localeManager: LocaleManager,
    private val purchaseHelper: BillingService,
    private val context: Context
) : ContentMonitor {
  /**
   * User from the last successful authentication chain; null means the next getAccount call
   * authenticates again.
   */
  private var cachedAccount: SubscriptionUserEntity? = null

  override fun clearAccount() {
    cachedAccount = null
  }

  /**
   * Returns the cached user unless refresh is true or nothing is cached. Otherwise defer reads the
   * token, culture and URLs only at subscription time, then chains authentication into the
   * user-info request.
   */
  override fun getAccount(refresh: Boolean): Single<SubscriptionUserEntity> {
    return cachedAccount
        ?.takeUnless { refresh }
        ?.let { subscriptionUser -> Single.just(subscriptionUser) }
        ?: Single.defer {
          // A missing account or token still sends the header, as "Bearer " followed by an empty
          // token.
          val authorization = "Bearer ${accountDataSource.account()?.token?.accessToken.orEmpty()}"
          // For example, with authenticateUrl "a/{culture}/auth" and a culture of "fr", the
          // resolved URL is "a/fr/auth".
          val url = iapApiBuilder.getEndpoints().authenticateUrl.replace(
              "{culture}",
              iapApiBuilder.localeManager.getCulture()
          )
          CrashlyticsLog.logDebug(
              "InAppPurchase",
              "InAppPurchase Authenticate Original url: ${iapApiBuilder.getEndpoints().authenticateUrl}, Resolved url: $url",
              null,
              false
          )
          // The user-info request starts only after authentication succeeds. The resulting entity
          // takes the name from user info and the session token and account reference from
          // authentication.
          val authentication = userInfoApi.purchaseAuthenticate(authorization, url).flatMap { purchaseAuthenticationModel ->
            val userInfoAuthorization = "Bearer ${accountDataSource.account()?.token?.accessToken.orEmpty()}"
            val userInfoUrl = iapApiBuilder.getEndpoints().userInfoUrl.replace(
                "{culture}",
                iapApiBuilder.localeManager.getCulture()
            )
            CrashlyticsLog.logDebug(
                "InAppPurchase",
                "InAppPurchase UserInfo Original url: ${iapApiBuilder.getEndpoints().userInfoUrl}, Resolved url: $userInfoUrl",
                null,
                false
            )
            userInfoApi.getUserInfo(userInfoAuthorization, userInfoUrl).map { userInfoModel ->
              SubscriptionUserEntity(
                  name = userInfoModel.firstName,
                  sessionId = purchaseAuthenticationModel.sessionToken,
                  accountReference = purchaseAuthenticationModel.accountReference
              )
            }
          }
          // The cache is written only on success, so a failed refresh leaves any earlier cached
          // user in place.
          authentication.doOnSuccess { accountEntity ->
            this.cachedAccount = accountEntity
          }
        }
  }

  /**
   * The catalog request is deferred, but the custom-entity URL is resolved and logged as soon as
   * this method is called.
   */
  override fun getCustomEntities(): Single<List<SubscriptionEntity>> {
    val catalog = Single.defer {
      val authorization = "Bearer ${accountDataSource.account()?.token?.accessToken.orEmpty()}"
      val catalogUrl = iapApiBuilder.getEndpoints().catalogUrl.replace(
          "{culture}",
          iapApiBuilder.localeManager.getCulture()
      )
      CrashlyticsLog.logDebug(
          "InAppPurchase",
          "InAppPurchase Catalog Original url: ${iapApiBuilder.getEndpoints().catalogUrl}, Resolved url: $catalogUrl",
          null,
          false
      )
      userInfoApi.getCatalog(authorization, catalogUrl)
    }
    val url = iapApiBuilder.getEndpoints().customEntitiesUrl.replace(
        "{culture}",
        iapApiBuilder.localeManager.getCulture()
    )
    CrashlyticsLog.logDebug(
        "InAppPurchase",
        "InAppPurchase Custom Entities Original url: ${iapApiBuilder.getEndpoints().customEntitiesUrl}, Resolved url: $url",
        null,
        false
    )
    // zip emits only when both requests succeed; an error from either fails the whole list.
    return Single.zip(
        catalog,
        catalogApi.getCustomEntity(url)
    ) { mppSubscriptions, forgeSubscriptions ->
      val skuPrefix = iapApiBuilder.getEndpoints().skuPrefix
      // Each catalog subscription is paired with the forge entry whose providerId matches its reference
      (mppSubscriptions.items ?: emptyList()).map { mppSubscriptionItem ->
        forgeSubscriptions.items?.find { it.fields?.providerId == mppSubscriptionItem.reference }?.let {
          SubscriptionEntity(
              mppSubscriptionItem.reference.orEmpty(),
              it.fields?.headline.orEmpty(),
              it.fields?.subHeading,
              it.fields?.bestFare ?: false,
              skuPrefix.plus(mppSubscriptionItem.reference.orEmpty()).lowercase(Locale.US)
          )
        }
      }.filterNotNull()
    }
  }

  override fun getUrlSettings(): SubscriptionPrivacyEntity {
    return SubscriptionPrivacyEntity(
        privacyUrl = iapApiBuilder.getEndpoints().policyPrivacyUrl,
        termsUrl = iapApiBuilder.getEndpoints().policyTandCUrl
    )
  }

  /**
   * Resolves the account from the cache or by authenticating, then sends one request per receipt
   * whose SKU is non-empty. The PurchaseEntity is emitted only after every send completes, and any
   * failed send fails the result. An empty or fully filtered list still yields a PurchaseEntity.
   * Title and price are null when purchaseInfo is null.
   */
  override fun syncReceipts(receiptList: List<ReceiptEntity>, purchaseInfo: SelectedSubscriptionEntity?): Single<PurchaseEntity> {
    val s = getAccount(false)
    val sync = s.flatMap { v_ ->
      val receipts = Observable.fromIterable(receiptList).filter { receiptEntity ->
        !receiptEntity.sku.isNullOrEmpty()
      }
      val zVar = receipts.flatMapCompletable { receiptEntity ->
        val email = resourceProvider.getString(R.string.jf_android_app_email)
        val emailPassword = resourceProvider.getString(R.string.jf_android_app_emailPassword)
        val accessToken = resourceProvider.getString(R.string.jf_android_app_accessToken)
        // Here the placeholder is the account reference from authentication, not the culture.
        val registerReceiptUrl = iapApiBuilder.getEndpoints().registerReceiptUrl.replace(
            "{accountreference}",
            v_.accountReference
        )
        CrashlyticsLog.logDebug(
            "InAppPurchase",
            "InAppPurchase SendReceipt Original url: ${iapApiBuilder.getEndpoints().registerReceiptUrl}, Resolved url: $registerReceiptUrl",
            null,
            false
        )
        receiptApi.sendReceipt(
            email,
            emailPassword,
            v_.sessionId,
            accessToken,
            registerReceiptUrl,
            ReceiptRequest(
                resourceProvider.getString(R.string.jf_android_app_applicationName),
                receiptEntity.sku!!,
                context.packageName!!,
                receiptEntity.receiptToken
            )
        ).ignoreElement()
      }
      // Converts the completion of all sends into a value so that map runs only after they finish.
      val sVar = zVar.toSingleDefault(Unit)
      sVar.map {
        PurchaseEntity(v_.name, purchaseInfo?.title, purchaseInfo?.price)
      }
    }
    // Clears the cache on success, error or disposal, so the next getAccount authenticates again
    // and gets a fresh session.
    return sync.doFinally { cachedAccount = null }
  }

  /** A subscriber holds at least one active store subscription. */
  override fun isSubscriber(): Single<Boolean> = purchaseHelper.connect(context).map { it.isNotEmpty() }

  /**
   * Returns true when access is granted, directly or after resending the store receipts. Every
   * failure is turned into false, so the returned Single never errors.
   */
  override fun checkVideoAccess(videoId: String, videoSlug: String): Single<Boolean> {
    CrashlyticsLog.logDebug("Soft check", "Soft check called", null, false)
    // The token and the request are built once, when this method is called. The later retry
    // resubscribes the same request with the same arguments.
    val c_ = "Bearer ${accountDataSource.account()?.token?.accessToken.orEmpty()}"
    val videoAccess = profileService.checkAccess(
            c_,
            videoId,
            videoSlug,
            localeManager.getCulture()
        ).flatMap { t ->
      val n = t.code()
      // Fails only when the status is not one of the accepted ones and no body came back
      if (n != 200 && n != 201 && n != 202 && n != 204 && t.body() == null) {
        Single.error<Boolean>(HttpException(t))
      } else {
        Single.just(true)
      }
    }
    // Unless the server answered with an HTTP error other than 403, the active store
    // subscriptions are sent again and the access check is repeated
    val recovered = videoAccess.onErrorResumeNext { th ->
      if (th is HttpException && th.code() != 403) {
        Single.error<Boolean>(th)
      } else {
        CrashlyticsLog.logDebug("Soft check", "Soft check receipt, search active subscriptions", null, false)
        // connect supplies the active store subscriptions; if there are none, the original error
        // is passed on.
        purchaseHelper.connect(context).flatMap { list ->
          CrashlyticsLog.logDebug(
              "Soft check",
              "Soft check active subscriptions: ${list.size}",
              null,
              false
          )
          if (list.isEmpty()) {
            CrashlyticsLog.logDebug(
                "Soft check",
                "Soft check active subscriptions empty, return error",
                null,
                false
            )
            Single.error<Boolean>(th)
          } else {
            // A failure to acknowledge is replaced with true, but a failure in syncReceipts still
            // propagates.
            val acknowledged = syncReceipts(list, null).flatMap {
              purchaseHelper.acknowledgePurchase(list).onErrorResumeNext { Single.just(true) }
            }
            // Disconnects from billing once acknowledgement ends, whether it succeeded or failed.
            val retry = acknowledged.doFinally {
              purchaseHelper.disconnect()
            }
            retry.flatMap {
              CrashlyticsLog.logDebug(
                  "Soft check",
                  "Soft check active subscriptions sent, retry",
                  null,
                  false
              )
              // Resubscribes the original check exactly once. Its error is not recovered again
              // here and becomes false further down.
              Single.defer { videoAccess }
            }
          }
        }
      }
    }
    val succeeded = recovered.map {
      CrashlyticsLog.logDebug("Soft check", "Soft check end with success", null, false)
      true
    }
    // This also covers the non-403 HttpException rethrown above, so that error also ends as false.
    return succeeded.onErrorResumeNext {
      CrashlyticsLog.logDebug("Soft check", "Soft check end with error", null, false)
      Single.just(false)
    }
  }
}
