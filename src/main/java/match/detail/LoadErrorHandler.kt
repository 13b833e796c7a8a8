/*
 * On any load error, passes false to playingState.i; the Throwable itself is not used.
 */
package match.detail

class LoadErrorHandler(private val viewModel: MatchDetailViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.playingState.i(false)
    }
}
