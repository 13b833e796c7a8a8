package app.purchase

import android.content.Context
import app.R
import app.auth3.AccountDataSource
import app.billing.BillingHelper
import app.billing.ContentMonitor
import app.billing.ReceiptEntity
import app.billing.SelectedSubscriptionEntity
import app.billing.SubscriptionEntity
import app.billing.SubscriptionPrivacyEntity
import app.billing.SubscriptionUserEntity
import app.iap.CatalogApi
import app.iap.ReceiptApi
import app.iap.UserInfoApi
import app.locale.LocaleManager
import app.logging3.CrashlyticsLog
import app.profile.ContentDataSource
import app.subscription.ReceiptRequest
import app.telemetry.ResourceProvider
import com.google.android.gms.internal.cast.g1_2
import com.jalleria.core.repositories.subscription.PurchaseEntity
import java.util.Locale

class PurchaseManager(
    private val receiptApi: ReceiptApi,
    private val catalogApi: CatalogApi,
    private val userInfoApi: UserInfoApi,
    private val resourceProvider: ResourceProvider,
    private val castClient: g1_2,
    private val accountDataSource: AccountDataSource,
    private val iapApiBuilder: IapEndpoints,
    private val profileService: ContentDataSource,
    private val localeManager: LocaleManager,
    private val purchaseHelper: BillingHelper,
    private val context: Context
) : ContentMonitor {
  /**
   * getAccount reuses this unless refresh is true; clearAccount and the end of syncReceipts reset
   * it to null.
   */
  private var cachedAccount: SubscriptionUserEntity? = null

  override fun clearAccount() {
    cachedAccount = null
  }

  override fun getAccount(refresh: Boolean): of.s_2<SubscriptionUserEntity> {
    // When refresh is false and an account is cached, the cached one is returned with no request.
    // Otherwise it authenticates, then fetches user info.
    return cachedAccount
        ?.takeUnless { refresh }
        ?.let { subscriptionUser -> of.s_2.c(subscriptionUser) }
        ?: Cf.b_2<SubscriptionUserEntity> {
          // With no account or token, the header carries nothing after the scheme and the request
          // is still built.
          val authorization = "Bearer ${accountDataSource.account()?.token?.accessToken.orEmpty()}"
          // Only "{culture}" is substituted. A URL without it passes through unchanged. For
          // example, "a/{culture}/b" with culture "x" gives "a/x/b".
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
          val authentication = Cf.h_2(userInfoApi.authenticate(authorization, url)) { purchaseAuthenticationModel ->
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
            Cf.k_2(userInfoApi.getUserInfo(userInfoAuthorization, userInfoUrl)) { userInfoModel ->
              SubscriptionUserEntity(
                  name = userInfoModel.firstName,
                  sessionId = purchaseAuthenticationModel.sessionToken,
                  accountReference = purchaseAuthenticationModel.accountReference
              )
            }
          }
          // The lambda stores the built entity as the cached account.
          Cf.f_2(authentication) { accountEntity ->
            this.cachedAccount = accountEntity
          }
        }
  }

  override fun getCustomEntities(): of.s_2<List<SubscriptionEntity>> {
    val catalog = Cf.b_2 {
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
    return of.s_2.h(
        catalog,
        catalogApi.getCustomEntities(url)
    ) { mppSubscriptions, forgeSubscriptions ->
      val skuPrefix = iapApiBuilder.getEndpoints().skuPrefix
      // Each catalog subscription is paired with the forge entry whose providerId matches its reference
      (mppSubscriptions.items ?: emptyList()).map { mppSubscriptionItem ->
        forgeSubscriptions.items?.find { it.fields?.providerId == mppSubscriptionItem.reference }?.let {
          // The SKU is the prefix plus the reference, lowercased with Locale.US so the device
          // locale cannot alter it. For example, prefix "Sub_" and reference "Monthly" give
          // "sub_monthly". Catalog items with no matching entry yield null and are dropped below,
          // which keeps catalog order.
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

  /**
   * Read from config on each call, so it reflects the current config.
   */
  override fun getUrlSettings(): SubscriptionPrivacyEntity {
    return SubscriptionPrivacyEntity(
        privacyPolicyUrl = iapApiBuilder.getEndpoints().policyPrivacyUrl,
        termsUrl = iapApiBuilder.getEndpoints().policyTandCUrl
    )
  }

  override fun syncReceipts(receiptList: List<ReceiptEntity>, purchaseInfo: SelectedSubscriptionEntity?): Cf.c_2<PurchaseEntity> {
    // Passing false lets an already cached account be reused for the sync.
    val s = getAccount(false)
    val sync = Cf.h_2(s) { v_ ->
      val receipts = Bf.m_2(of.m_2.l(receiptList)) { receiptEntity ->
        !receiptEntity.sku.isNullOrEmpty()
      }
      val zVar = receipts.j { receiptEntity ->
        val email = resourceProvider.getString(R.string.jf_android_app_email)
        val emailPassword = resourceProvider.getString(R.string.jf_android_app_emailPassword)
        val accessToken = resourceProvider.getString(R.string.jf_android_app_accessToken)
        // This URL takes "{accountreference}" rather than "{culture}".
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
        receiptApi.registerReceipt(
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
        ).g()
      }.q().g()
      val sVar = Bf.k_2(zVar)
      Cf.k_2(sVar) {
        // purchaseInfo may be null, as from checkVideoAccess, leaving title and price null.
        PurchaseEntity(v_.name, purchaseInfo?.title, purchaseInfo?.price)
      }
    }
    // The lambda clears the cached account, so the next getAccount authenticates again.
    return Cf.c_2(sync) { cachedAccount = null }
  }

  override fun checkVideoAccess(videoId: String, videoSlug: String): Cf.n_2<Boolean> {
    CrashlyticsLog.logDebug("Soft check", "Soft check called", null, false)
    // The token is read once here and shared by the first check and the retry.
    val c_ = "Bearer ${accountDataSource.account()?.token?.accessToken.orEmpty()}"
    val videoAccess = Cf.h_2(
        profileService.checkAccess(
            c_,
            videoId,
            videoSlug,
            localeManager.getCulture()
        )
    ) { t ->
      val n = t.a.V()
      // Fails only when the status is not one of the accepted ones and no body came back
      if (n != 200 && n != 201 && n != 202 && n != 204 && t.b == null) {
        of.s_2.b<Boolean>(eh.i_2(t))
      } else {
        of.s_2.c(true)
      }
    }
    // Unless the server answered with an HTTP error other than 403, the active store
    // subscriptions are sent again and the access check is repeated
    val recovered = Cf.n_2(videoAccess) { th ->
      if (th is eh.i_2 && th.a != 403) {
        of.s_2.b<Boolean>(th)
      } else {
        CrashlyticsLog.logDebug("Soft check", "Soft check receipt, search active subscriptions", null, false)
        Cf.h_2(purchaseHelper.queryActiveSubscriptions(context)) { list ->
          CrashlyticsLog.logDebug(
              "Soft check",
              "Soft check active subscriptions: ${list.size}",
              null,
              false
          )
          // Without active subscriptions nothing is sent, and the original error is passed on.
          if (list.isEmpty()) {
            CrashlyticsLog.logDebug(
                "Soft check",
                "Soft check active subscriptions empty, return error",
                null,
                false
            )
            of.s_2.b<Boolean>(th)
          } else {
            // Receipts are synced before the purchases are acknowledged, and the helper is
            // disconnected only after that step.
            val acknowledged = Cf.h_2(syncReceipts(list, null)) {
              Cf.n_2(purchaseHelper.acknowledgePurchases(list)) { of.s_2.c(true) }
            }
            val retry = Cf.c_2(acknowledged) {
              purchaseHelper.disconnect()
            }
            Cf.h_2(retry) {
              CrashlyticsLog.logDebug(
                  "Soft check",
                  "Soft check active subscriptions sent, retry",
                  null,
                  false
              )
              // The retry reuses videoAccess, so it sends the same header, IDs and culture as the
              // first attempt.
              Cf.b_2 { videoAccess }
            }
          }
        }
      }
    }
    val succeeded = Cf.k_2(recovered) {
      CrashlyticsLog.logDebug("Soft check", "Soft check end with success", null, false)
      true
    }
    // Any path reaching here is logged as an error and yields false rather than the error.
    return Cf.n_2(succeeded) {
      CrashlyticsLog.logDebug("Soft check", "Soft check end with error", null, false)
      of.s_2.c(false)
    }
  }
}
