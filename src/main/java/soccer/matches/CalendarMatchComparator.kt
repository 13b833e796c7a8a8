package soccer.matches

import app.category.MatchWithTicketEntity

/** Orders the calendar's matches by kick-off, earliest first. */
class CalendarMatchComparator : Comparator<MatchWithTicketEntity> {
    override fun compare(a: MatchWithTicketEntity, b: MatchWithTicketEntity): Int = a.match.date.compareTo(b.match.date)
}
