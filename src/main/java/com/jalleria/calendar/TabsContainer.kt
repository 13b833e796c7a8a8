package com.jalleria.calendar

/** The activity that hosts the app's screens, as the calendar's logo asks it to show the home screen. */
interface TabsContainer {
    fun switchToHomeTab()
}
