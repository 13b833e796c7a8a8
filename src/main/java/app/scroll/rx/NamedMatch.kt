package app.scroll.rx

import app.category.MatchWithTicketEntity

/** One page of the calendar: a competition's name (its tab's title) and its matches in kick-off order. */
class NamedMatch(val name: String, val matches: List<MatchWithTicketEntity>)
