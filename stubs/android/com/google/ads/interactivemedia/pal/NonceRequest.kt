// Stand-in for the Google PAL SDK's NonceRequest (play-services-pal is not served by Maven
// Central): the request the player's ad plugin fills for a nonce (the called setters only).
package com.google.ads.interactivemedia.pal

class NonceRequest private constructor(val values: Map<String, Any>) {
    class Builder {
        private val values = HashMap<String, Any>()
        private fun put(key: String, value: Any) = apply { values[key] = value }
        fun omidVersion(value: String) = put("omidVersion", value)
        fun omidPartnerVersion(value: String) = put("omidPartnerVersion", value)
        fun omidPartnerName(value: String) = put("omidPartnerName", value)
        fun playerType(value: String) = put("playerType", value)
        fun playerVersion(value: String) = put("playerVersion", value)
        fun videoPlayerHeight(value: Int) = put("videoPlayerHeight", value)
        fun videoPlayerWidth(value: Int) = put("videoPlayerWidth", value)
        fun supportedApiFrameworks(value: Set<Int>) = put("supportedApiFrameworks", value)
        fun build() = NonceRequest(HashMap(values))
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}
