package calendarstate

/** A view that holds the month widget's state; its day views find it among their parents. */
interface CalendarViewModel {
    val calendarLiveData: CalendarLiveData
}
