// Stand-in for the Google PAL SDK's NonceManager (play-services-pal is not served by Maven
// Central): holds the nonce string that the SDK would have generated.
package com.google.ads.interactivemedia.pal

class NonceManager(val nonce: String)
