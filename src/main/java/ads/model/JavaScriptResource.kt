/*
 * Describes a script resource by its API framework, browser-optional string and URI.
 */
package ads.model

data class JavaScriptResource(
    val apiFramework: String,
    val browserOptional: String,
    val uri: String
)
