/*
 * Opens the terms URL from the privacy config in whichever app handles ACTION_VIEW. If no app can
 * handle it, startActivity throws ActivityNotFoundException.
 */
package com.jalleria.inapppurchase

import android.content.Intent
import androidx.core.net.toUri
import app.billing.SubscriptionPrivacyEntity

class OpenFirstLinkAction(
    private val config: SubscriptionPrivacyEntity,
    private val fragment: InAppPurchaseFragment
) : () -> Unit {

    override fun invoke() {
        val uri = config.termsUrl.toUri()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        fragment.startActivity(intent)
    }
}
