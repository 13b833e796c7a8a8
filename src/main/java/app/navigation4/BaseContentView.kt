package app.navigation4

/** A navigator of a flow: it is given the flow's FlowViewModel and answers the back key. */
interface BaseContentView {
    fun attach(fragmentHolder: FlowViewModel)

    fun handleBack(): Boolean
}
