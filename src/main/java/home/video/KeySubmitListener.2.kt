// Branches of KeySubmitListener (the lambda group in KeySubmitListener.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into KeySubmitListener.kt when its class does.
package home.video
import extensions.hideSoftKeyboard
import ui.binding.SearchFragmentBinding
            else -> {
                with(target as SearchFragment) {
                    if (p2!!.action == KeyEvent.ACTION_UP && p1 == KeyEvent.KEYCODE_ENTER) {
                        viewModel.queryInput.onNext((binding!! as SearchFragmentBinding).input.text.toString())
                        // The query is sent before the keyboard is hidden, and activity may be
                        // null here.
                        activity?.hideSoftKeyboard()
                        true
                    } else false
                }
            }
