package app.billing

/**
 * Rappresenta le entità relative alla privacy degli abbonamenti.
 *
 * Questa classe viene utilizzata per memorizzare l'URL della politica sulla privacy e l'URL dei termini di servizio
 * associati a un abbonamento.
 *
 * @param privacyUrl L'URL della pagina che descrive la politica sulla privacy.
 * @param termsUrl L'URL della pagina che descrive i termini di servizio dell'abbonamento.
 */
data class SubscriptionPrivacyEntity(val privacyUrl: String, val termsUrl: String)
