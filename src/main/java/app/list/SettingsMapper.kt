package app.list

/** The settings screen's mapper as its view model resolves it from the container (it calls no member of it). */
class SettingsMapper
