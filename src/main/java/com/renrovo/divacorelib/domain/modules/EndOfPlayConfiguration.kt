/*
 * Bundles the end-of-play settings a module receives. The autoplay-disable time and the behaviour
 * are required, while up-next and related are optional and null by default. As a data class, two
 * configurations with equal parts compare equal.
 */
package com.renrovo.divacorelib.domain.modules

import com.renrovo.divacorelib.models.BehaviourEndOfPlayClean
import com.renrovo.divacorelib.models.RelatedClean
import com.renrovo.divacorelib.models.UpNextClean

data class EndOfPlayConfiguration(
    val timeToDisableAutoplay: Long,
    val endOfPlayClean: BehaviourEndOfPlayClean,
    val upNextClean: UpNextClean? = null,
    val relatedClean: RelatedClean? = null
    ) {
    // The parts under the names the end-of-play features read them by.
    fun readTimeToDisableAutoplay(): Long = timeToDisableAutoplay
    fun readEndOfPlayClean(): BehaviourEndOfPlayClean = endOfPlayClean
    fun readUpNextClean(): UpNextClean? = upNextClean
    fun readRelatedClean(): RelatedClean? = relatedClean
}
