package app.match.detail

import app.injection.CompetitionClickListener
import app.match.MatchClickListener

/** The home calendar cells' click listener (the tab's view model): a match, a match row's button, a competition. */
interface HomeParams : MatchClickListener, CalendarMatchListener, CompetitionClickListener
