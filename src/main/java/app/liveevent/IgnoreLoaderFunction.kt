/*
 * A (Loader) -> Unit that does nothing with its argument.
 */
package app.liveevent

object IgnoreLoaderFunction : Function1<Loader, Unit> {
    override operator fun invoke(loader: Loader) {
    }
}
