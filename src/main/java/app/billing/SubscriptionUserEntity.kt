package app.billing

/**
 * Rappresenta un'entità di utente associata a una sottoscrizione.
 *
 * Questa classe contiene le informazioni di base sull'utente, come il nome, l'ID della sessione
 * e il riferimento all'account dell'utente.
 *
 * @param name Il nome dell'utente.
 * @param sessionId L'ID della sessione attuale dell'utente.
 * @param accountReference Il riferimento all'account dell'utente.
 */
data class SubscriptionUserEntity(val name: String, val sessionId: String, val accountReference: String)
