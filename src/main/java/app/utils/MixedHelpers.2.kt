// Members of MixedHelpers (an R8-merged class) that no app code calls: media3's Format bundle reader, the search
// merge, a billing callback and arithmetic, string and metric helpers. MixedHelpers.kt keeps logDebug.
package app.utils

import K1.BundleLists
import K1.Platform

import O6.ListCopier
import O6.SharedLists

import O7.BadgeIcon

import P0.BundleCreator

import Pf.ChapterUtils

import android.os.Bundle
import android.util.Log

import com.renrovo.diva.media3.common.g_2
import com.renrovo.diva.media3.common.j_2
import com.renrovo.diva.media3.common.n_2
import com.renrovo.diva.media3.common.t_2
import com.renrovo.diva.media3.common.u_2
import com.google.android.gms.internal.atv_ads_framework.a0_2
import com.google.firebase.perf.util.l_2

import Fa.SearchResponse
import M7.MetricBuilder
import N6.PurchaseResultListener
import app.model4.ContentItem
import tf.BiFunction

/**
 * One class answers three kinds of caller: the two-argument apply merges search results, the
 * Bundle apply rebuilds an n_2 through its builder, and onPurchaseResult takes a billing result.
 * The companion holds standalone static helpers.
 */
class MixedHelpers : BiFunction<SearchResponse, SearchResponse, List<ContentItem>>, BundleCreator<Bundle?, n_2>,
    PurchaseResultListener {

    override fun apply(galleries: SearchResponse, stories: SearchResponse): List<ContentItem> {
        val list = galleries.items
        // The stories' items go to ChapterUtils.merge first and the galleries' items second.
        return ChapterUtils.merge(stories.items, list)
    }

    override fun apply(bundle: Bundle?): n_2 {
        // Most fields fall back, when their key is absent, to a field of the default instance
        // n_2.O_3.
        val defaults = n_2.O_3
        val builder = n_2.a_2()
        if (bundle != null) {
            val classLoader = BundleLists::class.java.classLoader
            val version = Platform.VERSION
            // The class loader is set before getParcelable and getParcelableArrayList run, because
            // unparcelling custom Parcelable types needs it.
            bundle.setClassLoader(classLoader)
        }
        // A null bundle fails here, as it skipped the class loader setup above.
        builder.a = bundle!!.getString(n_2.P) ?: defaults.a
        builder.b = bundle.getString(n_2.Q) ?: defaults.b
        val bundles = bundle.getParcelableArrayList<Bundle>(n_2.v0)
        var i = 0
        // A missing list of bundles becomes SharedLists.EMPTY, so ListCopier never receives null.
        builder.c = ListCopier.copyOf(
            if (bundles == null) SharedLists.EMPTY
            else BundleLists.fromBundles(com.renrovo.diva.media3.common.l_2(0), bundles)
        )
        builder.d = bundle.getString(n_2.R) ?: defaults.d
        builder.e = bundle.getInt(n_2.S, defaults.e)
        builder.f = bundle.getInt(n_2.T, defaults.f)
        builder.g = bundle.getInt(n_2.w0, defaults.g)
        builder.h = bundle.getInt(n_2.U, defaults.h)
        builder.i = bundle.getInt(n_2.V, defaults.i)
        builder.j = bundle.getString(n_2.W) ?: defaults.k
        builder.k = bundle.getParcelable<t_2>(n_2.X) ?: defaults.l
        builder.m = u_2.o(bundle.getString(n_2.Y) ?: defaults.n)
        builder.n = u_2.o(bundle.getString(n_2.Z) ?: defaults.o)
        builder.o = bundle.getInt(n_2.a0, defaults.p)
        // Byte arrays are stored under indexed keys until the first missing one.
        val byteArrays = ArrayList<ByteArray>()
        while (true) {
            // Keys carry a base-36 index; for example, the eleventh array (i = 10) is read from
            // the key plus "_a". Reading stops at the first gap, so an array stored after a gap is
            // never read.
            val byteArray = bundle.getByteArray(n_2.b0 + "_" + Integer.toString(i, 36)) ?: break
            byteArrays.add(byteArray)
            i++
        }
        builder.q = byteArrays
        builder.r = bundle.getParcelable<j_2>(n_2.c0)
        builder.s = bundle.getLong(n_2.d0, defaults.t)
        builder.u = bundle.getInt(n_2.e0, defaults.v)
        builder.v = bundle.getInt(n_2.f0, defaults.w)
        builder.w = bundle.getFloat(n_2.g0, defaults.x)
        builder.x = bundle.getInt(n_2.h0, defaults.y)
        builder.y = bundle.getFloat(n_2.i0, defaults.z)
        // This byte array is taken as it is, with no default, and is null when its key is absent.
        builder.z = bundle.getByteArray(n_2.j0)
        builder.A = bundle.getInt(n_2.k0, defaults.B)
        val nestedBundle = bundle.getBundle(n_2.l0)
        // Without the nested bundle, builder.B is left as the builder set it. With it, each int
        // missing inside becomes -1.
        if (nestedBundle != null) {
            builder.B = g_2(
                nestedBundle.getInt(g_2.i, -1),
                nestedBundle.getInt(g_2.j, -1),
                nestedBundle.getInt(g_2.k, -1),
                nestedBundle.getByteArray(g_2.l),
                nestedBundle.getInt(g_2.m, -1),
                nestedBundle.getInt(g_2.n, -1)
            )
        }
        builder.C = bundle.getInt(n_2.m0, defaults.D)
        builder.D = bundle.getInt(n_2.n0, defaults.E)
        builder.E = bundle.getInt(n_2.o0, defaults.F)
        builder.F = bundle.getInt(n_2.p0, defaults.G)
        builder.G = bundle.getInt(n_2.q0, defaults.H)
        builder.H = bundle.getInt(n_2.r0, defaults.I)
        builder.J = bundle.getInt(n_2.t0, defaults.K)
        builder.K = bundle.getInt(n_2.u0, defaults.L)
        builder.L = bundle.getInt(n_2.s0, defaults.M)
        return n_2(builder)
    }

    override fun onPurchaseResult(result: com.android.billingclient.api.a_2, list: List<*>?) {
    }

    companion object {
        /**
         * The result is b plus c plus whatever a0_2.z returns for a; Int addition wraps on
         * overflow.
         */
        @JvmStatic
        fun addValues(a: Int, b: Int, c: Int): Int = a0_2.z(a) + b + c

        /**
         * For example, ("a", 1, "b", 2) gives "a1b2".
         */
        @JvmStatic
        fun concatMixed(a: String, b: Int, c: String, d: Int): String = StringBuilder(a).append(b).append(c).append(d).toString()

        @JvmStatic
        fun concatStrings(a: String, b: String, c: String, d: String): String = StringBuilder(a).append(b).append(c).append(d).toString()

        @JvmStatic
        fun dispatchResult(a: l_2, b: MetricBuilder, d: MetricBuilder) {
            // The value of a.b() is recorded on b before d is handed to BadgeIcon.finish.
            b.record(a.b())
            BadgeIcon.finish(d)
        }

    }
}
