/*
 * Failure callback for reloadTrack that fires the view model's error event.
 */
package app.radio

internal class ErrorResetHandler(private val viewModel: RadioLanguageViewModel) : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
    viewModel.errorSignal.value = null
  }
}
