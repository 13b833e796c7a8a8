package app.billing

/**
 * Rappresenta un'entità di abbonamento che può essere utilizzata per modellare un abbonamento.
 *
 * Questa classe dati include informazioni come l'ID dell'abbonamento, il titolo, il sottotitolo,
 * se si tratta della tariffa migliore e il codice SKU.
 *
 * @param id l'ID univoco dell'abbonamento.
 * @param title il titolo dell'abbonamento.
 * @param subtitle un sottotitolo descrittivo per l'abbonamento.
 * @param isBestFare un flag che indica se l'abbonamento è la tariffa migliore.
 * @param sku il codice SKU per identificare l'abbonamento.
 */
data class SubscriptionEntity(val id: String, val title: String, val subtitle: String?, val isBestFare: Boolean, val sku: String)
