package navigation

/** A flow's navigator under the name its callers use: the app's BaseContentView (attached to the flow's FlowViewModel). */
typealias Navigator = app.navigation4.BaseContentView
