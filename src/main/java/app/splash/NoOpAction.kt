package app.splash

/** The splash view's default configuration-change callback: nothing to do. */
object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
