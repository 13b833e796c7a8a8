package app.billing

/**
 * Rappresenta un'entità di abbonamento selezionato, che contiene le informazioni essenziali
 * relative a un abbonamento specifico.
 *
 * @param id l'ID univoco dell'abbonamento.
 * @param title il titolo dell'abbonamento.
 * @param price il prezzo dell'abbonamento.
 *
 * Questa classe è immutabile e serve a rappresentare un abbonamento selezionato.
 */
data class SelectedSubscriptionEntity(val id: String, val title: String, val price: String)
