/*
 * Groups catalog, receipt, authentication, user-info and custom-entity endpoints with two policy
 * links and skuPrefix.
 */
package app.config2

data class IapEntity(
    val catalogUrl: String,
    val registerReceiptUrl: String,
    val authenticateUrl: String,
    val userInfoUrl: String,
    val customEntitiesUrl: String,
    val policyPrivacyUrl: String,
    val policyTandCUrl: String,
    val skuPrefix: String,
)
