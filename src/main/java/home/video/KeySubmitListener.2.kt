// Branches of KeySubmitListener (the lambda group in KeySubmitListener.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into KeySubmitListener.kt when its class does.
package home.video
import com.jalleria.home.video.HomeVideoViewModel
            0 -> {
                with(target as HomeVideoViewModel) {
                    if (p2!!.action == KeyEvent.ACTION_UP && p1 == KeyEvent.KEYCODE_ENTER) {
                        val content = (p0 as EditText).text.toString()
                        // The typed text goes to errorSubject, which HomeVideoFragment routes to a
                        // VIDEO search.
                        errorSubject.value = content
                        true
                    } else false
                }
            }
