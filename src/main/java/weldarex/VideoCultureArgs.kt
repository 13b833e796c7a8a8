/*
 * Writes a video slug and culture into a Bundle under the keys VideoDetailsItemFragment reads.
 */
package weldarex

import android.os.Bundle

class VideoCultureArgs(val videoSlug: String?, val culture: String?) : Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {
        bundle.putString("video", videoSlug)
        bundle.putString("culture", culture)
    }
}
