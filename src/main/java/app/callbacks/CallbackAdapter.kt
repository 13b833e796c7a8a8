/*
 * Routes several unrelated callback interfaces through one adapter object. Each override casts
 * owner to the type that callback needs and forwards to it, while subscribe and invoke also branch
 * on kind to choose between two behaviours. Calling a method whose expected owner type differs
 * from the stored owner fails with ClassCastException. The billing paths report their outcome
 * through the emitter passed to subscribe rather than through a return value.
 */
package app.callbacks

import android.util.Log
import app.favorites.data.VideoRef
import app.favorites.FavoritesRepository
import billing.BillingError
import billingimpl.BillingEvents
import billingimpl.ProductQuery
import billingimpl.PurchasesQuery
import billingimpl.QueryTask
import billingimpl.TimeoutTask
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import crashlytics.CrashlyticsNativeComponent
import crashlytics.NativeComponent
import functions.ResultListener
import handlers.PurchasesResponseHandler
import immutable.FixedList
import inject.Deferred
import inject.Provider
import mediacore.ListenerList
import playercore.Player
import playercore.PlayerBase
import playercore.PlayerImpl
import purchase.helper.PurchaseHelper
import purchases.PurchasesExtensionsDefaultValues
import purchase.helper.PurchasesQueryListener
import rx.SingleEmitter
import rx.SingleOnSubscribe
import single.CallableSingle
import tasks.Task
import tasks.TaskSuccessListener
import java.util.ArrayList
import java.util.HashSet

/**
 * owner holds the object each callback works on. kind only matters to subscribe (6 versus anything
 * else) and to invoke (0 versus anything else).
 */
class CallbackAdapter(
    val owner: Any?,
    val kind: Int
) : ListenerList.BooleanListener,
    com.renrovo.diva.media3.exoplayer.trackselection.k_2.h_2.a_2,
    PlayerBase.PlayerEventListener,
    Deferred.DeferredHandler,
    ResultListener,
    SingleOnSubscribe,
    TaskSuccessListener {
    override fun notifyListener(listener: Player.PlayerListener) {
        // Both values come from the same update, so the listener sees playWhenReady paired with
        // that update's playback state.
        val update = owner as PlayerImpl.InfoUpdate
        listener.onPlayerStateChanged(update.playWhenReady, update.playbackInfo.playbackState)
    }

    override fun handle(provider: Provider) {
        val instance = owner as CrashlyticsNativeComponent
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        val component = provider.get() as NativeComponent
        // Stores the resolved component in the owner's holder; readers of instance.component see
        // it only after this provider has resolved.
        instance.component.set(component)
    }

    /**
     * Builds one entry for each index below group.a, passing i, the group, the index, the selector
     * taken from owner and the matching supports value. supports must have at least group.a
     * elements or the loop throws ArrayIndexOutOfBoundsException.
     */
    override fun b(i: Int, group: com.renrovo.diva.media3.common.C_2, supports: IntArray): List<*> {
        val selector = owner as com.renrovo.diva.media3.exoplayer.trackselection.k_2.d_2
        val builder = FixedList.Builder<com.renrovo.diva.media3.exoplayer.trackselection.k_2.b_2>()
        for (i2 in 0 until group.a) {
            builder.add(com.renrovo.diva.media3.exoplayer.trackselection.k_2.b_2(i, group, i2, selector, supports[i2]))
        }
        return builder.build()
    }

    @Throws(BillingError.NoClient::class)
    override fun subscribe(callback: CallableSingle.Emitter) {
        when (kind) {
            // Kind 6: owner is a list of subscription product ids to look up, and results or
            // failures reach callback through PurchasesQueryListener.
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val skuList = owner as List<String?>
                // Without a client the emitter fails with NoClient and no query is built.
                if (PurchasesExtensionsDefaultValues.billingClient == null) {
                    callback.onError(BillingError.NoClient())
                    return
                }
                val queryProductDetailsParamsList = skuList
                    .map { sku ->
                        val productBuilder = ProductQuery.Product.Builder()
                        productBuilder.productId = sku
                        productBuilder.productType = "subs"
                        // A null id aborts the whole query with IllegalArgumentException instead
                        // of skipping that entry.
                        if (sku == null) {
                            throw IllegalArgumentException("Product id must be provided.")
                        }
                        ProductQuery.Product(productBuilder)
                    }
                val paramsBuilder = ProductQuery.Builder()
                // This check runs after the client check, so an empty input with a missing client
                // reports NoClient instead.
                if (queryProductDetailsParamsList.isEmpty()) {
                    throw IllegalArgumentException("Product list cannot be empty.")
                }
                // Play Pass subscriptions may be mixed with any other single product type
                val productTypes = HashSet<String?>()
                // Every product built above has type "subs", so the set holds at most one type.
                // For ids ["a", "b"] it becomes {"subs"} and the check passes.
                for (product in queryProductDetailsParamsList) {
                    if ("play_pass_subs" != product.productType) {
                        productTypes.add(product.productType)
                    }
                }
                if (productTypes.size > 1) {
                    throw IllegalArgumentException("All products should be of the same product type.")
                }
                paramsBuilder.productList = com.google.android.gms.internal.play_billing.i_2.C(queryProductDetailsParamsList)
                val queryProductDetailsParams = ProductQuery(paramsBuilder)

                val billingClient = PurchasesExtensionsDefaultValues.billingClient
                if (billingClient != null) {
                    val listener = PurchasesQueryListener(callback)
                    val result: com.android.billingclient.api.a_2
                    // Each failure branch picks a result and logs it, then falls through to
                    // deliver that result with an empty product list at the end.
                    if (!billingClient.isReady()) {
                        result = com.android.billingclient.api.b_2.j
                        billingClient.logResult(BillingEvents.failure(2, 7, result))
                    } else if (!billingClient.productDetailsSupported) {
                        com.google.android.gms.internal.play_billing.w_2.e(
                            "BillingClient",
                            "Querying product details is not supported."
                        )
                        result = com.android.billingclient.api.b_2.o
                        billingClient.logResult(BillingEvents.failure(20, 7, result))
                    } else {
                        // Schedules the query with a 30000 ms timeout handled by TimeoutTask. A
                        // non-null return ends the method here, leaving the answer to the
                        // scheduled tasks.
                        if (billingClient.executeAsync(
                                QueryTask(billingClient, queryProductDetailsParams, listener, 0),
                                30000L,
                                TimeoutTask(0, billingClient, listener),
                                billingClient.uiHandler()
                            ) != null
                        ) {
                            return
                        }
                        // When executeAsync returns null, the client's service error result is
                        // logged and reported instead.
                        result = billingClient.serviceErrorResult()
                        billingClient.logResult(BillingEvents.failure(25, 7, result))
                    }
                    // Every failure path inside this block reaches this call, so the callback gets
                    // a response even when no query ran.
                    listener.onProductDetailsResponse(result, ArrayList())
                }
            }
            else -> {
                // Any other kind: owner is a PurchaseHelper, and the query lists its subscription
                // purchases. A missing client throws NoClient out of subscribe, unlike kind 6,
                // which reports it through callback.
                val helper = owner as PurchaseHelper
                val client = helper.billingClient ?: throw BillingError.NoClient()
                val queryBuilder = PurchasesQuery.Builder()
                queryBuilder.productType = "subs"

                client.queryPurchasesAsync(
                    PurchasesQuery(queryBuilder),
                    PurchasesResponseHandler(helper, callback)
                )
            }
        }
    }

    override fun invoke(o: Any) {
        // Kind 0 forwards the owner's current suppression reason. Any other kind treats owner
        // itself as the video size to report.
        when (kind) {
            0 -> {
                val holder = owner as PlayerHolder
                (o as com.renrovo.diva.media3.common.y_2.c_2).onPlaybackSuppressionReasonChanged(holder.suppressionReason)
            }
            else -> {
                val videoSize = owner as com.renrovo.diva.media3.common.L_2
                (o as com.renrovo.diva.media3.common.y_2.c_2).onVideoSizeChanged(videoSize)
            }
        }
    }

    override fun onComplete(task: Task) {
        // Runs on task success, so the emitter completes with true; failures are not signalled
        // here.
        val emitter = owner as SingleEmitter
        Log.d("WearMessaging", "notification dismissed message sent success")
        (emitter as CallableSingle.Emitter).onSuccess(true)
    }

    /**
     * Turns stored favourite refs into entities: each ref's video JSON is parsed and copied with
     * the flag set to true. With three refs where one has malformed JSON, two entities come back,
     * and an empty list yields an empty list.
     */
    override fun apply(t: Any?): Any {
        val repository = owner as FavoritesRepository
        @Suppress("UNCHECKED_CAST")
        val list = t as List<VideoRef>
        // Entries that cannot be parsed are skipped
        return list.mapNotNull { ref ->
            try {
                // The cast is inside the try, so a parse result of another type is dropped just
                // like a parse failure.
                val video = repository.parseJson(VideoEntity::class.java, ref.video) as VideoEntity
                VideoEntity.copy(video, true)
            } catch (e: Exception) {
                null
            }
        }
    }
}
