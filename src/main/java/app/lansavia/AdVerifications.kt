package app.lansavia

import com.iab.omid.library.renrovo.adsession.VerificationScriptResource
import java.net.URL

/**
 * The ad's verification scripts from the tracking payload's listAdVerifications (each a vendor, its parameters and its
 * JavaScript resources), one script resource per verification: the first resource's uri. A verification without a
 * resource is left out.
 */
object AdVerifications {
    @Suppress("UNCHECKED_CAST")
    fun build(adVerifications: List<List<Pair<String, Any?>>>?, skippable: Boolean): List<VerificationScriptResource> =
        adVerifications.orEmpty().mapNotNull { fields ->
            val verification = fields.toMap()
            val uri = (verification["javaScriptResource"] as? List<List<Pair<String, Any?>>>)
                ?.firstNotNullOfOrNull { it.toMap()["uri"] as? String } ?: return@mapNotNull null
            VerificationScriptResource.createVerificationScriptResourceWithParameters(
                verification["vendor"].toString(), URL(uri), verification["verificationParameters"]?.toString() ?: "")
        }
}
