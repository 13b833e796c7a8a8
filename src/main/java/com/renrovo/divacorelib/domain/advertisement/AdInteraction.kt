/*
 * Closed set of user interactions with an ad; only Tapped carries the IMA AdEvent behind it.
 */
package com.renrovo.divacorelib.domain.advertisement

import com.google.ads.interactivemedia.v3.api.AdEvent

sealed class AdInteraction {

    data class Tapped(val adEvent: AdEvent) : AdInteraction()

    object Expanded : AdInteraction()
    object Collapsed : AdInteraction()
    object Dismissed : AdInteraction()
}
