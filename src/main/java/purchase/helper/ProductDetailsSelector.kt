package purchase.helper

/**
 * Combiner that ignores the purchase records and returns the product details list unchanged.
 */
object ProductDetailsSelector : (List<Any>, List<Any>) -> List<Any>{
    override fun invoke(purchaseRecords: List<Any>, productDetails: List<Any>): List<Any> {
        return productDetails
    }
}
