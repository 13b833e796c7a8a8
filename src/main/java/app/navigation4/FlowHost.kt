package app.navigation4

/** The fragment that hosts a navigation flow. */
interface FlowHost
