/*
 * Shows the translated error message as a short toast for any exception, ignoring the exception
 * itself, and shows nothing once the fragment has no context.
 */
package app.matches2

import android.widget.Toast

internal class ErrorToastHandler(private val fragment: VideoDetailsFragment) : Function1<Exception, Unit> {
    override fun invoke(p1: Exception) {
        val errorMessage = fragment.labels.translate("jcom_errorMessage").text
        val context = fragment.context
        if (context != null) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
