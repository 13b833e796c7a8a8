package navigation

/** What a navigator is attached to, under the name its callers use: the flow host's FlowViewModel. */
typealias NavigationHost = app.navigation4.FlowViewModel
