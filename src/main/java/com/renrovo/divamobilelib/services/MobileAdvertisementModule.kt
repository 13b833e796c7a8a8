package com.renrovo.divamobilelib.services

import app.analytics4.PlayerAnalytics
import android.content.Context
import com.renrovo.divacorelib.domain.advertisement.AdvertisementModule
import kotlinx.coroutines.CoroutineScope

class MobileAdvertisementModule(context: Context, scope: CoroutineScope, analyticsDispatcher: PlayerAnalytics) :
    AdvertisementModule(context, scope, analyticsDispatcher) {
    /**
     * The five flags go in a list, and skip mode is set from whether that result contains
     * true.
     */
    fun updateSkipMode(
        closeOnLastFragment: Boolean,
        isVodWithContinuePlayingOff: Boolean,
        isLive: Boolean,
        liveInRetention: Boolean,
        LinearStream: Boolean
    ) = updateSkipMode(
        listOf(
            closeOnLastFragment,
            isVodWithContinuePlayingOff,
            isLive,
            liveInRetention,
            LinearStream
        ).contains(true)
    )
}
