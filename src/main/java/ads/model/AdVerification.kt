/*
 * Holds one verification vendor entry with its script resources and parameter string.
 */
package ads.model

data class AdVerification(
    val vendor: String,
    val javaScriptResource: List<JavaScriptResource>,
    val verificationParameters: String
)
