package app.list

/** The language row's mapper as the settings view model hands it to the row (it calls no member of it). */
class LanguagesMapper
