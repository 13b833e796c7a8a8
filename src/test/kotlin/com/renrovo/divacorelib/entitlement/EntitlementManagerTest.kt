/*
 * Drives the entitlement manager with a recording provider and checks which seeks turn into
 * requests, and with what position. The provider's nonce flow is a MutableStateFlow that the test
 * changes by hand. The order of value changes and seeks therefore decides what gets recorded.
 */
package com.renrovo.divacorelib.entitlement

import androidx.test.core.app.ApplicationProvider
import app.defaults.defaultVideoMetadata
import app.defaults.defaultVideoSource
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoSourceClean
import com.renrovo.divacorelib.utils.NonceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The entitlement manager's seek rule: only a jump longer than the provider's seek interval asks for a seek heartbeat,
 * carrying the signed, cumulative offset; while the PAL nonce loads, no request goes out.
 */
@RunWith(RobolectricTestRunner::class)
class EntitlementManagerTest {

    @Test
    fun onlyJumpsLongerThanTheSeekIntervalAskForASeekHeartbeatWithTheCumulativeOffset() {
        val requests = mutableListOf<Pair<EntitlementRequestType, Long?>>()
        val nonce = MutableStateFlow<NonceState>(NonceState.Idle)
        // processEntitlement is overridden to record the type and position only, so no response is
        // ever delivered.
        val provider = object : EntitlementProvider2(listeners = nonce) {
            override fun processEntitlement(
                requestType: EntitlementRequestType, metadata: VideoMetadataClean, source: VideoSourceClean,
                templateTags: TemplateTags, position: Long?, onResponse: (EntitlementResponse?) -> Unit
            ) { requests.add(requestType to position) }
        }
        provider.applyPosition(10_000)
        // Unconfined starts work in the calling thread, so a request is in the list as soon as the
        // call or flow change that causes it returns.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val manager = EntitlementManager(provider, scope, TemplateTags(ApplicationProvider.getApplicationContext()))
        manager.setVideoMetadata(defaultVideoMetadata("vid-100").copy(sources = listOf(defaultVideoSource())))

        // A jump of 15_000 − 5_000 = 10_000 sends nothing; the next call's 20_000 − 5_000 = 15_000
        // does, and 15_000 is the recorded position.
        manager.onPlaybackSeek(15_000, 5_000)
        assertEquals(emptyList<Pair<EntitlementRequestType, Long?>>(), requests)

        manager.onPlaybackSeek(20_000, 5_000)
        assertEquals(listOf<Pair<EntitlementRequestType, Long?>>(EntitlementRequestType.SeekHeartBeatRequest to 15_000L), requests.toList())

        requests.clear()
        nonce.value = NonceState.Failure // the PAL manager's state until its nonce load ends
        // A jump of 2_000 − 20_000 = −18_000 sends nothing while the flow holds Failure.
        manager.onPlaybackSeek(2_000, 20_000)
        assertEquals(emptyList<Pair<EntitlementRequestType, Long?>>(), requests)
        nonce.value = NonceState.Loading // no PAL nonce to load
        // After the flow changes, the seek goes out with 15_000 + (−18_000) = −3_000, the offset
        // summed over the seeks sent so far.
        assertEquals(EntitlementRequestType.SeekHeartBeatRequest to -3_000L, requests.last())
        scope.cancel()
    }
}
