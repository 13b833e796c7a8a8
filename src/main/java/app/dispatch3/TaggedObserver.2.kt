// Branches of TaggedObserver (the lambda group in TaggedObserver.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into TaggedObserver.kt when its class does.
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
                        val match = matches.firstOrNull { date == t9_2.F(it.startDate) }
                        if (match != null) {
                            val listener = view.onMatchClickListener
                            if (listener != null) {
                                listener.onMatchClick(match)
                            }
                        }
                    }
                }
            }
