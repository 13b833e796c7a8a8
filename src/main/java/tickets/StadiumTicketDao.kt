package tickets

/**
 * The Room DAO of the stadium_tickets table; no caller uses a query of it.
 */
interface StadiumTicketDao
