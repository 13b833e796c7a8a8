package navigation

/** The menu's name for the resolver of its entries' targets (app.navigation.NavigationFactory). */
typealias NavigationMapper = app.navigation.NavigationFactory
