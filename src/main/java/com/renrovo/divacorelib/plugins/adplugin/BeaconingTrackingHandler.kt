package com.renrovo.divacorelib.plugins.adplugin

import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.renrovo.divacorelib.plugins.adplugin.data.AdDataStore
import com.renrovo.divacorelib.plugins.adplugin.data.HttpUrlProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * This class is responsible to trigger event from beaconUrls array of the payload.
 * @property scope [CoroutineScope]
 */
internal class BeaconingTrackingHandler(private val context: Context, private val apiMediaTailorProvider: AdDataStore = HttpUrlProvider()) {

    private var pendingApiCalls: MutableList<kotlinx.coroutines.Deferred<Boolean?>>? = mutableListOf()
    private var receiverJob: kotlinx.coroutines.Job? = null
    private val scope = CoroutineScope(kotlinx.coroutines.Dispatchers.Main)

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e("BeaconingTrackingHandl", "[coroutineExceptionHandler] error after launching the job", exception)
    }

    /**
     * Find LifecycleOwner from a given context
     * @param context the initial Context from where finding the LifecycleOwner
     * @return LifecycleOwner or null if not found
     */
    private fun findLifecycleOwner(context: Context): LifecycleOwner? =
        when (context) {
            is ContextWrapper -> if (context is LifecycleOwner) context else findLifecycleOwner(context.baseContext)
            else -> null
        }

    /**
     * Cancelling is permanent. The scope cannot launch again, and with pendingApiCalls set to
     * null, later calls store nothing.
     */
    fun cancel() {
        scope.cancel()
        pendingApiCalls?.forEach { it.cancel() }
        pendingApiCalls?.clear()
        receiverJob?.cancel()
        receiverJob = null
        pendingApiCalls = null
    }

    @Suppress("UNCHECKED_CAST")
    fun triggerEvent(payload: Map<String, Any?>) {
        // When "beaconUrls" is present, it wins even if its value is null or not a list.
        // runCatching then gives null, and "beaconSignalingUrls" is not read.
        val beaconUrls = runCatching {
            if(payload.containsKey("beaconUrls")){
                payload["beaconUrls"] as List<String>
            }else{
                payload["beaconSignalingUrls"] as? List<String>
            }
        }.getOrNull()
        Log.d("BeaconingTrackingHandl", "[triggerEvent] payload = $payload beaconUrls = $beaconUrls")
        if (beaconUrls != null) {
            // If no LifecycleOwner is found in the ContextWrapper chain, no beacon is fired.
            val lifecycleOwner = findLifecycleOwner(context)

            lifecycleOwner?.let {
                val lifecycle = lifecycleOwner.lifecycle
                // Below STARTED, the whole handler is cancelled instead of just skipping this
                // payload.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    beaconUrls.forEach { beaconUrl ->
                        val apiCall = scope.async(exceptionHandler) {
                            // Checking state to see if the app is on foreground or Background
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                // The state is checked again here because the coroutine may run
                                // after the app went to the background. In that case it yields
                                // null without a call.
                                apiMediaTailorProvider.containsKey(beaconUrl)
                            } else {
                                null
                            }
                        }

                        //  Storing the coroutine in the list of pending calls
                        pendingApiCalls?.add(apiCall)
                    }

                    // Awaited deferreds are removed from the list, but each receiver also awaits
                    // deferreds still pending from earlier payloads. A previous receiverJob is
                    // replaced without being cancelled.
                    receiverJob = scope.launch(exceptionHandler) {
                        // Awaiting for any pending call result
                        pendingApiCalls?.toList()?.forEach { deferred ->
                            val apiResult = deferred.await()
                            pendingApiCalls?.remove(deferred)
                            // Handling the await's result
                            Log.d("BeaconingTrackingHandl", "[triggerEvent] apiResult = $apiResult")
                        }
                    }
                } else {
                    cancel()
                }
            }
        }
    }
}
