// Kind 2 of TaggedObserver (the lambda group in TaggedObserver.kt): it reads the matches' startDate of
// CalendarMonthItemView's item, of another generation of the calendar's month cell, and nothing in the build constructs
// this kind.
package app.dispatch3
            2 -> {
                val view = target as CalendarMonthItemView
                val date = value as Date
                val item = view.item
                if (item != null) {
                    val matches = item.matches
                    if (matches != null) {
                        // Only the first match whose converted start date equals the emitted Date
                        // is used. With no match or no listener, nothing happens.
                        val match = matches.firstOrNull { date == DateHelpers.startOfDay(it.startDate) }
                        if (match != null) {
                            val listener = view.onMatchClickListener
                            if (listener != null) {
                                listener.onMatchClick(match)
                            }
                        }
                    }
                }
            }
