/*
 * Sends a plain-text share through the system chooser after reporting the shared description to
 * the injected AccountService, and builds a store link from the app's package name.
 */
package app.errors3

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import android.content.Context
import android.content.Intent
import app.navigation3.AccountService

object ShareHelper : KoinComponent {
  private val sharerLazy = inject<AccountService>()

  fun share(info: MediaInfo?, context: Context) {
    sharerLazy.value.trackShare(info?.description)
    val sendIntent = Intent().apply {
      action = Intent.ACTION_SEND
      type = "text/plain"
      // A null info or missing fields become empty text between the blank-line separators, so the
      // text extra is never null.
      putExtra(Intent.EXTRA_TEXT, "\n\n${info?.url ?: ""}\n\n${info?.description ?: ""}")
      putExtra(Intent.EXTRA_SUBJECT, info?.name)
    }

    context.startActivity(Intent.createChooser(sendIntent, null))
  }

  fun getPlayStoreUrl(context: Context): String {
    return "https://play.google.com/store/apps/details?id=${context.applicationContext.packageName}"
  }
}
