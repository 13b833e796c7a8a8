/*
 * Attaches a suppressed exception to its cause. It reads the Android SDK level by reflection, so
 * the check also runs where that class is absent.
 */
package app.exception

import errors.suppressed.SuppressedExceptionHelper

open class SuppressingExceptionHandler : SuppressedExceptionHelper() {
    object SdkVersion {
        @JvmField
        val sdkVersion: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }

    final override fun addSuppressedSafely(
        cause: Throwable,
        exception: Throwable,
    ) {
        val sdkVersion = SdkVersion.sdkVersion
        // A null level or 19 and above calls addSuppressed directly. Lower levels defer to the
        // parent implementation.
        if (sdkVersion == null || sdkVersion >= 19) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressedSafely(cause, exception)
        }
    }
}
