// Stand-in for the Google PAL SDK's NonceRequest (play-services-pal is not served by Maven
// Central): the request builder the player's ad options hand to a mapping function.
package com.google.ads.interactivemedia.pal

class NonceRequest {
    class Builder
}
