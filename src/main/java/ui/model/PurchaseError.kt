/*
 * Purchase failures as exceptions: a connection failure or a query failure.
 */
package ui.model

sealed class PurchaseError : Exception() {
    class ConnectionFailure : PurchaseError()
    class QueryFailure : PurchaseError()
}
