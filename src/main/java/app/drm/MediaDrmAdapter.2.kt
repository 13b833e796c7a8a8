// Members of MediaDrmAdapter (the R8-merged class in MediaDrmAdapter.kt) that implement media3's DRM and codec
// selection internals (m_2.d_2 FrameworkMediaDrm provider, q_2 MediaCodecSelector); nothing in the app calls them, and
// media3 in the build does that work.
package app.drm
import V1.m_2
import V1.p_2
import V1.u_2
import a2.q_2
import a2.s_2
import android.media.UnsupportedSchemeException
import java.util.UUID
// class MediaDrmAdapter : m_2.d_2, q_2
    @Throws(s_2.b_2::class)
    override fun a(mimeType: String?, secure: Boolean, tunneling: Boolean): List<Any?> =
            com.renrovo.divacorelib.domain.player.a_2.a(mimeType, secure, tunneling)

    override fun b(uuid: UUID): m_2 =
            try {
                try {
                    p_2(uuid)
                } catch (e: UnsupportedSchemeException) {
                    throw u_2(e)
                } catch (e: Exception) {
                    throw u_2(e)
                }
            } catch (e: u_2) {
                // Falls back to a DRM instance that supports no scheme.
                K1.q_2.c("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.")
                V1.k_2()
            }

