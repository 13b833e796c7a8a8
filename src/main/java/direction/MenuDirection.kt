package direction

/** Where a menu entry leads, under the menu's name: the navigation target NavigationFactory resolves for it. */
typealias MenuDirection = app.targets.NavigationTarget

/** A menu entry that leads out of the app (a URL): selecting it keeps the menu's current selection. */
typealias AnchoredDirection = app.targets.UrlTarget
