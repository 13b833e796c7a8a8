package tickets

/**
 * The Room DAO of the museum_tickets table; no caller uses a query of it.
 */
interface MuseumTicketDao
