/*
 * Runs one of ten unrelated jobs, chosen by kind, after casting target and value to the types that
 * job expects, so each kind must be paired with matching arguments or a ClassCastException
 * follows. Most jobs forward both arguments to another object. The others detect which optional
 * classes can be loaded, send a hash-checked payload, deliver and mark a message, release a latch,
 * or pick a pager tab.
 */
package app.dispatch

import T3.G_2
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.Surface
import com.renrovo.divamobilelib.services.PushEngine.PushCollection
import com.renrovo.divamobilelib.ui.`TabWidget$h`
import com.jalleria.calendar.CalendarFragment
import fixtures.CalendarData
import w4.D_2
import java.util.concurrent.CountDownLatch

class DispatchTask(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val value: Any?) : Runnable {

    override fun run() {
        // Any kind other than 1 to 9, including 0 or a negative value, falls to the calendar
        // branch at the end.
        when (kind) {
            1 -> {
                val dispatcher = target as k2.s_2.a_2
                val counters = value as Q1.e_2
                dispatcher.b.k(counters)
            }
            2 -> PushCollection.e(target as String, value as PushCollection)
            3 -> `TabWidget$h`.a(target as kotlin.jvm.internal.u_2, value as AnimatedVectorDrawable)
            4 -> {
                val context = target as Context
                val logger = value as F3.n_2
                val bundle = Bundle()
                val classNames = arrayOf(
                    "com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share",
                    "com.facebook.places.Places", "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices", "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val keys = arrayOf(
                    "core_lib_included", "login_lib_included", "share_lib_included",
                    "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                    "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                    "billing_client_lib_included", "billing_service_lib_included"
                )
                // Bit i is set when classNames[i] loads, so the two arrays must keep the same
                // length and order; if only the first and third classes exist, bitmask is 1 or 4,
                // which is 5.
                var bitmask = 0
                for (index in classNames.indices) {
                    val className = classNames[index]
                    val key = keys[index]
                    try {
                        // Only ClassNotFoundException is caught; any other error from loading or
                        // initialising the class leaves run.
                        Class.forName(className)
                        bundle.putInt(key, 1)
                        bitmask = bitmask or (1 shl index)
                    } catch (e: ClassNotFoundException) {
                        // class not present
                    }
                }
                // Mode 0 is Context.MODE_PRIVATE. The stored default is 0, so when none of the
                // classes load on a first run, bitmask equals that default and nothing is stored
                // or logged.
                val preferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                // only log when the set of available kits changed
                if (preferences.getInt("kitsBitmask", 0) != bitmask) {
                    preferences.edit().putInt("kitsBitmask", bitmask).apply()
                    logger.f(bundle, "fb_sdk_initialize")
                }
            }
            5 -> {
                val tree = target as String
                val indexer = value as I3.f_2
                // The job runs only when Y3.a_2.b returns false for I3.f_2, and any Throwable
                // inside goes to Y3.a_2.a instead of leaving run.
                if (!Y3.a_2.b(I3.f_2::class.java)) {
                    try {
                        val bytes = tree.toByteArray(jg.a_2.b)
                        // The MD5 digest of the string's bytes is compared with indexer.d; a null
                        // digest also leads to a send, and the digest is passed to indexer.b along
                        // with the built payload.
                        val hash = G_2.u("MD5", bytes)
                        val accessToken = E3.a_2.b_2.b()
                        // skip sending when the tree is unchanged
                        if (hash == null || hash != indexer.d) {
                            indexer.b(I3.f_2.a_2.a(tree, accessToken, E3.w_2.b()), hash)
                        }
                    } catch (e: Throwable) {
                        Y3.a_2.a(I3.f_2::class.java, e)
                    }
                }
            }
            6 -> {
                val message = value as D_2
                try {
                    // The empty synchronized block waits for any thread holding message's monitor,
                    // and under the Java memory model it makes writes done under that monitor
                    // visible before the fields are read.
                    synchronized(message) {}
                    try {
                        message.a.m(message.c, message.d)
                    } finally {
                        // Runs even when delivery throws, so the message is always marked with
                        // true.
                        message.a(true)
                    }
                } catch (e: w4.k_2) {
                    // A w4.k_2 from delivery is logged, then rethrown unchecked to the thread
                    // running this task.
                    Lg.a_2.f("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            7 -> {
                val dispatcher = target as y4.i_2.a_2
                val counters = value as A4.d_2
                synchronized(counters) {}
                dispatcher.b.E(counters)
            }
            8 -> {
                val dispatcher = target as p5.p_2.a_2
                val surface = value as Surface
                dispatcher.b.t(surface)
            }
            9 -> {
                val sender = target as m7.b_2
                val latch = value as CountDownLatch
                val priority = i4.d_2.HIGHEST
                val transport = sender.g
                if (transport !is l4.u_2) {
                    throw IllegalArgumentException("Expected instance of TransportImpl.")
                }
                val transportContext = transport.a.e(priority)
                l4.w_2.a().d.a(transportContext, 1)
                // The waiter on latch is released only after the call above returns; if an earlier
                // step throws, the count is left unchanged.
                latch.countDown()
            }
            else -> {
                val fragment = target as CalendarFragment
                val data = value as CalendarData
                val pager = fragment.binding.viewPager
                // A stored selection wins. Otherwise the first tab whose competition id equals the
                // competition_id argument is chosen, and indexOfFirst gives -1 when none matches.
                // The cast to String throws when that key is absent.
                val selected = fragment.viewModel.selectedPosition
                // fall back to the tab of the competition passed in the arguments
                pager.currentItem = selected ?: data.tabs.indexOfFirst {
                    it.competition?.id == fragment.requireArguments().getString("competition_id") as String
                }
            }
        }
    }
}
