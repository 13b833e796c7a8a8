package app.billing

/**
 * Questa classe `ReceiptEntity` rappresenta una ricevuta relativa a una transazione di acquisto.
 * È un oggetto immutabile che contiene informazioni essenziali relative a una transazione di acquisto.
 *
 * @property receiptToken Un token che identifica la ricevuta.
 * @property sku Un identificatore del prodotto (Stock Keeping Unit) associato alla transazione.
 *                Può essere null.
 */
data class ReceiptEntity(val receiptToken: String, val sku: String?)
