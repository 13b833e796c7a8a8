package com.renrovo.divacorelib.player

/** Told the DRM licence URL a parsed DASH manifest names (null when it names none). */
interface ManifestParsedListener {
    fun onManifestParsed(licenseUrl: String?)
}
