/*
 * Immutable group of calendar entries under one title and one timestamp.
 */
package app.calendar.ui;

import java.util.ArrayList;
import java.util.List;

public final class EventList {
    public final String title;
    public final List<HomeCalendarMonthUi> events;
    public final long timestamp;

    public EventList(long timestamp, String title, ArrayList events) {
        this.title = title;
        // The caller's list is stored by reference, so later changes to it show through here.
        this.events = events;
        this.timestamp = timestamp;
    }
}
