package com.google.android.gms.internal.pal

import android.view.View
import calendarstate.CalendarViewModel

/** R8-merged helper class: the members the code calls. */
object CalendarViewLookup {
    /** The month widget that holds this view: the nearest parent that keeps the calendar's state. */
    @JvmStatic
    fun calendarOf(view: View): CalendarViewModel? {
        var parent = view.parent
        while (parent != null && parent !is CalendarViewModel) parent = parent.parent
        return parent as CalendarViewModel?
    }
}
