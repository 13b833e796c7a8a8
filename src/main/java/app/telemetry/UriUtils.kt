package app.telemetry

import android.net.Uri

/**
 * A null value appends the bare name, for example "a?x=1" becomes "a?x=1&flag". Values are
 * appended as given, without encoding.
 */
fun Uri.appendQueryParameterIfAbsent(name: String, value: String?): Uri {
  return if (name !in queryParameterNames) {
    buildString {
      append(this@appendQueryParameterIfAbsent.toString())
      append(if (queryParameterNames.isEmpty()) "?" else "&")
      append(name)
      value?.let { append("=$value") }
    }.let { Uri.parse(it) }
  } else {
    this
  }
}

fun Uri.withAppView(): Uri {
  // An existing appview parameter is kept whatever its value.
  return if ("appview" !in queryParameterNames) {
    buildUpon().appendQueryParameter("appview", "true").build()
  } else {
    this
  }
}

// Adds the tracking parameter before the fragment, then re-attaches the fragment.
fun Uri.appendTrackingAndKeepFragment(): Uri {
  var fragment = ""
  val uriStr = toString().let {
    if ("#" in it) {
      val fragmentIndex = it.indexOf("#")

      fragment = this.toString().substring(fragmentIndex, this.toString().length)

      it.removeRange(fragmentIndex, this.toString().length)
    } else {
      this.toString()
    }
  }

  val uri = Uri.parse(uriStr)
  return Uri.parse(uri.appendQueryParameterIfAbsent("trackingApp", null).toString() + fragment)
}

object UriUtils {
  /** A club page opened in the app: the app view, the app's web view mark (unless the link has one) and tracking. */
  fun withAppParameters(uri: Uri): Uri = uri.withAppView().let {
    if ("webview" in it.queryParameterNames) it else it.buildUpon().appendQueryParameter("webview", "clubapp").build()
  }.appendTrackingAndKeepFragment()
}
