package soccer.matches

import app.category.MatchWithTicketEntity

/** Orders a competition's results by kick-off, the latest first. */
class BadgeIcon : Comparator<MatchWithTicketEntity> {
    override fun compare(a: MatchWithTicketEntity, b: MatchWithTicketEntity): Int = b.match.date.compareTo(a.match.date)
}
