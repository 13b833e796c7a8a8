package navigation

/** A flow's navigator under another name its callers use: the app's BaseContentView (see Navigator). */
typealias BaseNavigation = app.navigation4.BaseContentView
