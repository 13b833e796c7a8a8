package purchase.helper

/**
 * The purchase flow's store session, shared by its screens (DefaultValueProvider hands out this object);
 * InAppPurchaseActivity ends and clears it when the flow closes.
 */
object DefaultValues {
    var session: PurchaseHelper? = null
}
