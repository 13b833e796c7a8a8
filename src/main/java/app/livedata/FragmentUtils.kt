/*
 * Screen helpers for an activity or context: hiding the soft keyboard, reading layout flags from
 * boolean resources and checking whether the keyboard is showing. The FragmentUtils object
 * forwards to these extensions for callers that use static-style calls.
 */
package app.livedata

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.jalleria.R

fun FragmentActivity.hideSoftKeyboard() {
    (getSystemService("input_method") as InputMethodManager).let { imm ->
        val currentFocusedView = currentFocus
        // Hiding needs the focused view's window token, so nothing happens when no view has focus
        // or the view is not attached to a window.
        if (currentFocusedView != null && currentFocusedView.windowToken != null) {
            imm.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
        }
    }
}

fun Context.isTabletLayout(): Boolean {
    return resources.getBoolean(R.bool.isTabletLayout)
}

fun Context.isLandscapeLayout(): Boolean {
    return resources.getBoolean(R.bool.isLandscapeLayout)
}

fun Context.isLargeScreen(): Boolean {
    return resources.getBoolean(R.bool.isLargeScreen)
}

fun Context.isKeyboardVisible(): Boolean {
    val imm by lazy { getSystemService("input_method") as InputMethodManager }
    // The keyboard height is only available through a hidden InputMethodManager method.
    val b = InputMethodManager::class.java
        .getMethod("getInputMethodWindowVisibleHeight").invoke(imm) as Int
    // A reported height of 0 means no input window is showing.
    return b > 0
}

/** The helpers above as the screens call them: FragmentUtils.isTabletLayout(context). */
object FragmentUtils {
    fun hideSoftKeyboard(activity: FragmentActivity) = activity.hideSoftKeyboard()

    fun isTabletLayout(context: Context) = context.isTabletLayout()

    fun isLandscapeLayout(context: Context) = context.isLandscapeLayout()

    fun isLargeScreen(context: Context) = context.isLargeScreen()
}
