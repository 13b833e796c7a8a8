/*
 * Bundles several unrelated behaviors in one class, chosen by classId and backed by a single
 * untyped data field that each branch casts to its own type. With classId 9 the data is a
 * nine-element DoubleArray, and the class acts as a 3x3 row-major matrix with add, multiply,
 * invert, transpose and matrix-vector helpers. Other constructors store an executor, a
 * LocaleManager or an object supplied by the caller. onSuccess reads flags from a Bundle to set up
 * analytics and feature-usage tracking, parseSettings picks a JSON settings transform by version,
 * and get() either builds a per-priority scheduling configuration or returns a transport factory.
 * A method whose cast does not match data fails with ClassCastException.
 */
package app.activity

import H1.j_2
import F5.p_2
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import app.locale.LocaleManager
import com.google.android.gms.common.internal.m_2
import com.google.android.gms.internal.cast.D_2
import com.google.android.gms.internal.cast.E0_2
import com.google.android.gms.internal.cast.J_2
import com.google.android.gms.internal.cast.k5_2
import com.google.android.gms.internal.cast.q1_2
import com.google.android.gms.internal.cast.s2_2
import com.google.android.gms.internal.cast.s3_2
import com.google.android.gms.internal.pal.VisibilityBindingAdapter
import l4.w_2
import w5.z_2
import org.json.JSONObject
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class SystemInfoProvider : n4.b_2, h6.g_2, Nf.a_2 {
    /**
     * Drives toString() and get(): 9 marks matrix instances and 3 selects the scheduling branch of
     * get(). The k5_2 constructor fixes it at 6 and the LocaleManager constructor at 0.
     */
    val classId: Int
    /**
     * Payload whose type depends on the constructor. Matrix methods cast it to DoubleArray,
     * onSuccess to x5.b_2, parseSettings to a1.a_2, and get() to Nf.a_2 or K7.a_2.
     */
    val data: Any?

    constructor(classId: Int) {
        this.classId = classId
        // Any id other than 9 gets an executor instead of matrix storage, so matrix methods cannot
        // be used on such instances.
        if (classId != 9) {
            // j_2 receives the thread name string, and submitted tasks run one at a time on that
            // single thread.
            data = Executors.newSingleThreadExecutor(j_2("ConvivaAndroidHttpsInterface"))
        } else {
            // 3x3 matrix stored row by row
            data = DoubleArray(9)
        }
    }

    /**
     * Stores the object as given, so callers must pass the type that later methods cast data to.
     */
    constructor(data: Any?, classId: Int) {
        this.classId = classId
        this.data = data
    }

    constructor(castData: k5_2) : this(castData, 6)

    constructor(localeManager: LocaleManager) : this(localeManager, 0)

    companion object {
        // Sums element by element into result. Each slot is read before it is written, so result
        // may be the same object as a or b.
        @JvmStatic
        fun add(a: SystemInfoProvider, b: SystemInfoProvider, result: SystemInfoProvider) {
            (result.data as DoubleArray)[0] = (a.data as DoubleArray)[0] + (b.data as DoubleArray)[0]
            (result.data as DoubleArray)[1] = (a.data as DoubleArray)[1] + (b.data as DoubleArray)[1]
            (result.data as DoubleArray)[2] = (a.data as DoubleArray)[2] + (b.data as DoubleArray)[2]
            (result.data as DoubleArray)[3] = (a.data as DoubleArray)[3] + (b.data as DoubleArray)[3]
            (result.data as DoubleArray)[4] = (a.data as DoubleArray)[4] + (b.data as DoubleArray)[4]
            (result.data as DoubleArray)[5] = (a.data as DoubleArray)[5] + (b.data as DoubleArray)[5]
            (result.data as DoubleArray)[6] = (a.data as DoubleArray)[6] + (b.data as DoubleArray)[6]
            (result.data as DoubleArray)[7] = (a.data as DoubleArray)[7] + (b.data as DoubleArray)[7]
            (result.data as DoubleArray)[8] = (a.data as DoubleArray)[8] + (b.data as DoubleArray)[8]
            return
        }

        // Computes the product left × right into result. All nine entries go into locals before
        // setValues writes them, so result may be the same object as left or right.
        @JvmStatic
        fun multiply(left: SystemInfoProvider, right: SystemInfoProvider, result: SystemInfoProvider) {
            // Entry (r,c) is the dot product of left row r (indices 3r..3r+2) with right column c
            // (indices c, c+3, c+6). For example, m12 uses left[3..5] with right[2], right[5] and
            // right[8].
            val m00: Double = (left.data as DoubleArray)[0] * (right.data as DoubleArray)[0] + (left.data as DoubleArray)[1] * (right.data as DoubleArray)[3] + (left.data as DoubleArray)[2] * (right.data as DoubleArray)[6]
            val m01: Double = (left.data as DoubleArray)[0] * (right.data as DoubleArray)[1] + (left.data as DoubleArray)[1] * (right.data as DoubleArray)[4] + (left.data as DoubleArray)[2] * (right.data as DoubleArray)[7]
            val m02: Double = (left.data as DoubleArray)[0] * (right.data as DoubleArray)[2] + (left.data as DoubleArray)[1] * (right.data as DoubleArray)[5] + (left.data as DoubleArray)[2] * (right.data as DoubleArray)[8]
            val m10: Double = (left.data as DoubleArray)[3] * (right.data as DoubleArray)[0] + (left.data as DoubleArray)[4] * (right.data as DoubleArray)[3] + (left.data as DoubleArray)[5] * (right.data as DoubleArray)[6]
            val m11: Double = (left.data as DoubleArray)[3] * (right.data as DoubleArray)[1] + (left.data as DoubleArray)[4] * (right.data as DoubleArray)[4] + (left.data as DoubleArray)[5] * (right.data as DoubleArray)[7]
            val m12: Double = (left.data as DoubleArray)[3] * (right.data as DoubleArray)[2] + (left.data as DoubleArray)[4] * (right.data as DoubleArray)[5] + (left.data as DoubleArray)[5] * (right.data as DoubleArray)[8]
            val m20: Double = (left.data as DoubleArray)[6] * (right.data as DoubleArray)[0] + (left.data as DoubleArray)[7] * (right.data as DoubleArray)[3] + (left.data as DoubleArray)[8] * (right.data as DoubleArray)[6]
            val m21: Double = (left.data as DoubleArray)[6] * (right.data as DoubleArray)[1] + (left.data as DoubleArray)[7] * (right.data as DoubleArray)[4] + (left.data as DoubleArray)[8] * (right.data as DoubleArray)[7]
            val m22: Double = (left.data as DoubleArray)[6] * (right.data as DoubleArray)[2] + (left.data as DoubleArray)[7] * (right.data as DoubleArray)[5] + (left.data as DoubleArray)[8] * (right.data as DoubleArray)[8]
            result.setValues(m00, m01, m02, m10, m11, m12, m20, m21, m22)
            return
        }

        // Treats the vector's a, b and c as a column vector and computes matrix × vector. The
        // components are buffered before writing, so result may be the input vector itself.
        @JvmStatic
        fun multiplyVector(vector: d8.e_2, result: d8.e_2, matrix: SystemInfoProvider) {
            val newX: Double = (matrix.data as DoubleArray)[0] * vector.a + (matrix.data as DoubleArray)[1] * vector.b + (matrix.data as DoubleArray)[2] * vector.c
            val newY: Double = (matrix.data as DoubleArray)[3] * vector.a + (matrix.data as DoubleArray)[4] * vector.b + (matrix.data as DoubleArray)[5] * vector.c
            val newZ: Double = (matrix.data as DoubleArray)[6] * vector.a + (matrix.data as DoubleArray)[7] * vector.b + (matrix.data as DoubleArray)[8] * vector.c
            result.a = newX
            result.b = newY
            result.c = newZ
            return
        }
    }

    /**
     * Copies all nine entries from other; both instances must hold DoubleArray data.
     */
    fun copyFrom(other: SystemInfoProvider) {
        (data as DoubleArray)[0] = (other.data as DoubleArray)[0]
        (data as DoubleArray)[1] = (other.data as DoubleArray)[1]
        (data as DoubleArray)[2] = (other.data as DoubleArray)[2]
        (data as DoubleArray)[3] = (other.data as DoubleArray)[3]
        (data as DoubleArray)[4] = (other.data as DoubleArray)[4]
        (data as DoubleArray)[5] = (other.data as DoubleArray)[5]
        (data as DoubleArray)[6] = (other.data as DoubleArray)[6]
        (data as DoubleArray)[7] = (other.data as DoubleArray)[7]
        (data as DoubleArray)[8] = (other.data as DoubleArray)[8]
        return
    }

    /**
     * Uses the row-major index r*3+c, so element(1, 2) reads index 5. Only the array bounds are
     * checked, so element(0, 3) lands on index 3, the first entry of row 1.
     */
    fun element(r: Int, c: Int): Double {
        return (data as DoubleArray)[r * 3 + c]
    }

    /**
     * Writes the inverse into result as the adjugate divided by the determinant. Every entry is
     * read into a local first, so result may be this matrix.
     */
    fun invert(result: SystemInfoProvider) {
        val m00: Double = element(0, 0)
        val m01: Double = element(0, 1)
        val m02: Double = element(0, 2)
        val m10: Double = element(1, 0)
        val m11: Double = element(1, 1)
        val m12: Double = element(1, 2)
        val m20: Double = element(2, 0)
        val m21: Double = element(2, 1)
        val m22: Double = element(2, 2)
        // Cofactor expansion along the first row.
        val det: Double = m00 * ((m11 * m22) - (m12 * m21)) - m01 * ((m10 * m22) - (m12 * m20)) + m02 * ((m10 * m21) - (m11 * m20))
        if (det == 0.0) {
            // singular matrix: the result is left unchanged
        }
        else {
            val invDet: Double = 1.0 / det
            // Each r_ij is the cofactor of entry (i,j); setValues below places them transposed to
            // form the adjugate.
            val r00: Double = (m11 * m22) - (m12 * m21)
            val r01: Double = -(((m10 * m22) - (m12 * m20)))
            val r02: Double = (m10 * m21) - (m11 * m20)
            val r10: Double = -(((m01 * m22) - (m02 * m21)))
            val r11: Double = (m00 * m22) - (m02 * m20)
            val r12: Double = -(((m00 * m21) - (m01 * m20)))
            val r20: Double = (m01 * m12) - (m02 * m11)
            val r21: Double = -(((m00 * m12) - (m02 * m10)))
            val r22: Double = (m00 * m11) - (m01 * m10)
            val rMat: SystemInfoProvider = result
            // Example: diag(2, 4, 5) gives det 40 and diagonal cofactors 20, 10 and 8, so result
            // becomes diag(0.5, 0.25, 0.2).
            rMat.setValues(invDet * r00, invDet * r10, invDet * r20, invDet * r01, invDet * r11, invDet * r21, invDet * r02, invDet * r12, invDet * r22)
        }
        return
    }

    /**
     * Sets up analytics from the Bundle passed to this callback, but only while the static flag
     * E0_2.k is set on entry. When that flag is set, data must be an x5.b_2 and result a non-null
     * Bundle.
     */
    override fun onSuccess(result: Any?) {
        val castContext = data as x5.b_2?
        val bundle: BaseBundle? = result as Bundle?
        val logger = x5.b_2.m
        if (E0_2.k) {
            val context = castContext!!.a
            val client = castContext.f
            val castConfig = castContext.c
            val castComponent = castContext.j
            val castHelper = castContext.g
            val analytics = E0_2(context, client, castConfig, castComponent, castHelper)
            // Session mode precedence: an explicit int mode wins, otherwise a true enabled flag
            // gives 1, otherwise the mode is 0.
            val hasSessionAnalyticsMode = bundle!!.containsKey("com.google.android.gms.cast.FLAG_CLIENT_SESSION_ANALYTICS_MODE")
            val defaultUploadMode = 1
            var sessionAnalyticsMode: Int
            if (hasSessionAnalyticsMode) {
                sessionAnalyticsMode = bundle.getInt("com.google.android.gms.cast.FLAG_CLIENT_SESSION_ANALYTICS_MODE", 0)
            } else if (bundle.containsKey("com.google.android.gms.cast.FLAG_CLIENT_SESSION_ANALYTICS_ENABLED")
                && bundle.getBoolean("com.google.android.gms.cast.FLAG_CLIENT_SESSION_ANALYTICS_ENABLED", false)) {
                sessionAnalyticsMode = 1
            } else {
                sessionAnalyticsMode = 0
            }
            val featureUsageEnabled = bundle.getBoolean("com.google.android.gms.cast.FLAG_CLIENT_FEATURE_USAGE_ANALYTICS_ENABLED", false)
            // The static flag is overwritten here from the Bundle, defaulting to false, and is
            // read again at the end of this method.
            E0_2.k = bundle.getBoolean("com.google.android.gms.cast.FLAG_CLIENT_ANALYTICS_ENABLED", false)
            val clientAnalyticsEnabled = E0_2.k
            // With no session mode, no feature-usage flag and client analytics off, the method
            // returns before any analytics state is set.
            if (sessionAnalyticsMode == 0) {
                if (!featureUsageEnabled && !clientAnalyticsEnabled) {
                    return
                }
                sessionAnalyticsMode = 0
            }
            // A missing key defaults to 5 seconds.
            val consentTimeoutSeconds = bundle.getLong("com.google.android.gms.cast.FLAG_ANALYTICS_CONSENT_TIMEOUT_SECONDS", 5L)
            analytics.h = D_2(context, consentTimeoutSeconds)
            val packageName = context.packageName
            val locale = Locale.ROOT
            val prefsName = P.b_2.d(packageName, ".client_cast_analytics_data")
            // getLong returns 0 for an absent key, so upload mode is 2 only when the key holds a
            // nonzero value and 1 otherwise.
            analytics.i = if (bundle.getLong("com.google.android.gms.cast.FLAG_FIRELOG_UPLOAD_MODE") != 0L) 2 else defaultUploadMode
            w_2.b(context)
            analytics.g = w_2.a().c(j4.a_2.e).a("CAST_SENDER_SDK", i4.b_2("proto"), L7.b_2())
            // The bucket size changes only when the key is present; otherwise the analytics object
            // keeps its own value.
            if (bundle.containsKey("com.google.android.gms.cast.FLAG_ANALYTICS_LOGGING_BUCKET_SIZE")) {
                analytics.e = bundle.getLong("com.google.android.gms.cast.FLAG_ANALYTICS_LOGGING_BUCKET_SIZE")
            }
            // Mode 0 is private mode. The same preferences go both to the session reader and to
            // the feature tracker below.
            val sharedPreferences = context.applicationContext.getSharedPreferences(prefsName, 0)
            // A nonzero session mode reads the two status-code dictionaries through the client.
            // The outcome goes to a J_2 built from the analytics object, package name, mode and
            // preferences.
            if (sessionAnalyticsMode != 0) {
                val dictionaryKeys = arrayOf(
                    "com.google.android.gms.cast.DICTIONARY_CAST_STATUS_CODES_TO_APP_SESSION_ERROR",
                    "com.google.android.gms.cast.DICTIONARY_CAST_STATUS_CODES_TO_APP_SESSION_CHANGE_REASON",
                )
                val requestBuilder = p_2.a()
                requestBuilder.a = A0.a_2(client, dictionaryKeys)
                requestBuilder.c = arrayOf<E5.d_2>(z_2.c)
                requestBuilder.b = false
                requestBuilder.d = 8426
                client.doRead(requestBuilder.a()).f(J_2(analytics, packageName, sessionAnalyticsMode, sharedPreferences))
            }
            if (featureUsageEnabled) {
                m_2.i(sharedPreferences)
                val featureLogger = s2_2.i
                // The tracker is a process-wide singleton, created once under the class lock from
                // the first preferences, analytics object and package name passed in.
                val tracker: s2_2 = synchronized(s2_2::class.java) {
                    if (s2_2.k == null) {
                        s2_2.k = s2_2(sharedPreferences, analytics, packageName)
                    }
                    s2_2.k
                }
                val detectedFeatures = tracker.f
                val trackerPrefs = tracker.b
                val storedSdkVersion = trackerPrefs.getString("feature_usage_sdk_version", null)
                val storedPackageName = trackerPrefs.getString("feature_usage_package_name", null)
                // Both sets and the last-report time are reset before being reloaded from
                // preferences, so repeated calls do not pile up entries.
                detectedFeatures.clear()
                val reportedFeatures = tracker.g
                reportedFeatures.clear()
                tracker.h = 0L
                val sdkVersion = s2_2.j
                val sameSdkVersion = sdkVersion.equals(storedSdkVersion)
                val trackerPackageName = tracker.c
                // Stored timestamps are reused only when both the SDK version and the package name
                // recorded in preferences match the current ones; otherwise they are discarded.
                if (sameSdkVersion && trackerPackageName.equals(storedPackageName)) {
                    tracker.h = trackerPrefs.getLong("feature_usage_last_report_time", 0L)
                    val currentTimeMillis = System.currentTimeMillis()
                    val expiredKeys = HashSet<String>()
                    for (key in trackerPrefs.all.keys) {
                        if (key.startsWith("feature_usage_timestamp_")) {
                            val timestamp = trackerPrefs.getLong(key, 0L)
                            // entries older than 14 days are dropped
                            if (timestamp != 0L && currentTimeMillis - timestamp > 1209600000L) {
                                expiredKeys.add(key)
                                continue
                            }
                            val feature: q1_2?
                            // both key prefixes are 41 characters long
                            if (key.startsWith("feature_usage_timestamp_reported_feature_")) {
                                feature = s2_2.b(key.substring(41))
                                if (feature == null) {
                                    continue
                                }
                                reportedFeatures.add(feature)
                            } else {
                                // Timestamp keys that match neither feature prefix are ignored.
                                if (!key.startsWith("feature_usage_timestamp_detected_feature_")) {
                                    continue
                                }
                                feature = s2_2.b(key.substring(41))
                                if (feature == null) {
                                    continue
                                }
                            }
                            detectedFeatures.add(feature)
                        }
                    }
                    // The expired keys are passed to tracker.c, then tracker.d is posted to
                    // tracker.e.
                    tracker.c(expiredKeys)
                    m_2.i(tracker.e)
                    m_2.i(tracker.d)
                    tracker.e.post(tracker.d)
                } else {
                    // On a mismatch, every timestamp key plus the last-report time goes to
                    // tracker.c. The current version and package name are then saved with apply(),
                    // which updates memory at once and writes to disk in the background.
                    val staleKeys = HashSet<String>()
                    for (key in trackerPrefs.all.keys) {
                        if (key.startsWith("feature_usage_timestamp_")) {
                            staleKeys.add(key)
                        }
                    }
                    staleKeys.add("feature_usage_last_report_time")
                    tracker.c(staleKeys)
                    trackerPrefs.edit().putString("feature_usage_sdk_version", sdkVersion).putString("feature_usage_package_name", trackerPackageName)
                        .apply()
                }
                // Runs on both paths once the tracker state is loaded.
                s2_2.a(q1_2.CAST_CONTEXT)
            }
            // Rechecks the flag as overwritten from the Bundle, and if it is still set, lazily
            // creates the s3_2 singleton under its class lock.
            if (E0_2.k) {
                synchronized(s3_2::class.java) {
                    if (s3_2.a == null) {
                        val instance = s3_2()
                        ConcurrentHashMap<Any, Any>()
                        s3_2.a = instance
                    }
                }
            }
        }
    }

    /**
     * Reads the required settings_version, where getInt throws JSONException if the key is missing
     * or not numeric. It then applies the chosen transform to data and the JSON.
     */
    fun parseSettings(json: JSONObject): n7.b_2 {
        val settingsVersion: Int = json.getInt("settings_version")
        // Only version 3 has its own transform. Any other version logs an error and falls back to
        // n7.a_2, so parsing still returns a result.
        val jsonVersion: n7.f_2 = when (settingsVersion) {
            3 -> {
                n7.i_2()
            }
            else -> {
                Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.", null)
                n7.a_2()
            }
        }
        return jsonVersion.a(data as a1.a_2?, json)
    }

    /**
     * Writes the vector down one column; for example, column 1 fills indices 1, 4 and 7.
     */
    fun setColumn(column: Int, vector: d8.e_2) {
        (data as DoubleArray)[0 + column] = vector.a
        (data as DoubleArray)[3 + column] = vector.b
        (data as DoubleArray)[6 + column] = vector.c
        return
    }

    /**
     * Sets only indices 0, 4 and 8; the off-diagonal entries keep their current values.
     */
    fun setDiagonal(value: Double) {
        (data as DoubleArray)[0] = value
        (data as DoubleArray)[4] = value
        (data as DoubleArray)[8] = value
        return
    }

    /**
     * Uses the same r*3+c indexing as element().
     */
    fun setElement(r: Int, c: Int, value: Double) {
        (data as DoubleArray)[r * 3 + c] = value
        return
    }

    fun setIdentity() {
        (data as DoubleArray)[0] = 1.0
        (data as DoubleArray)[1] = 0.0
        (data as DoubleArray)[2] = 0.0
        (data as DoubleArray)[3] = 0.0
        (data as DoubleArray)[4] = 1.0
        (data as DoubleArray)[5] = 0.0
        (data as DoubleArray)[6] = 0.0
        (data as DoubleArray)[7] = 0.0
        (data as DoubleArray)[8] = 1.0
        return
    }

    /**
     * The arguments are in row-major order, so mRC lands at index 3R+C.
     */
    fun setValues(m00: Double, m01: Double, m02: Double, m10: Double, m11: Double, m12: Double, m20: Double, m21: Double, m22: Double) {
        (data as DoubleArray)[0] = m00
        (data as DoubleArray)[1] = m01
        (data as DoubleArray)[2] = m02
        (data as DoubleArray)[3] = m10
        (data as DoubleArray)[4] = m11
        (data as DoubleArray)[5] = m12
        (data as DoubleArray)[6] = m20
        (data as DoubleArray)[7] = m21
        (data as DoubleArray)[8] = m22
        return
    }

    fun setZero() {
        (data as DoubleArray)[0] = 0.0
        (data as DoubleArray)[1] = 0.0
        (data as DoubleArray)[2] = 0.0
        (data as DoubleArray)[3] = 0.0
        (data as DoubleArray)[4] = 0.0
        (data as DoubleArray)[5] = 0.0
        (data as DoubleArray)[6] = 0.0
        (data as DoubleArray)[7] = 0.0
        (data as DoubleArray)[8] = 0.0
        return
    }

    /**
     * Matrix instances print their nine values in row-major order, so the identity gives { 1.0,
     * 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0 }. Other ids use Object.toString().
     */
    override fun toString(): String {
        when (classId) {
            9 -> {
                val sb = StringBuilder("{ ")
                for (i in 0 until 9) {
                    sb.append((data as DoubleArray)[i].toString())
                    if (i < 8) {
                        sb.append(", ")
                    }
                }
                return sb.append(" }").toString()
            }
            else -> {
                return super.toString()
            }
        }
    }

    /**
     * Writes the transpose into result. Only the three upper-triangle values need saving, because
     * the diagonal stays in place and each lower value is read before its slot is overwritten.
     */
    fun transposeInto(result: SystemInfoProvider) {
        // saved first so that transposing in place works
        val m01: Double = (data as DoubleArray)[1]
        val m02: Double = (data as DoubleArray)[2]
        val m12: Double = (data as DoubleArray)[5]
        (result.data as DoubleArray)[0] = (data as DoubleArray)[0]
        (result.data as DoubleArray)[1] = (data as DoubleArray)[3]
        (result.data as DoubleArray)[2] = (data as DoubleArray)[6]
        (result.data as DoubleArray)[3] = m01
        (result.data as DoubleArray)[4] = (data as DoubleArray)[4]
        (result.data as DoubleArray)[5] = (data as DoubleArray)[7]
        (result.data as DoubleArray)[6] = m02
        (result.data as DoubleArray)[7] = m12
        (result.data as DoubleArray)[8] = (data as DoubleArray)[8]
        return
    }

    /**
     * With id 3, builds a scheduling configuration from the clock provided by data; any other id
     * returns the transport factory held in data.
     */
    public override fun get(): Any? {
        when (classId) {
            3 -> {
                val clock = (data as Nf.a_2).get() as u4.a_2?
                val map = HashMap<i4.d_2, r4.d_2.a_2>()
                // Each priority gets a delta and a maximum allowed delay in ms. DEFAULT uses
                // 30,000 (30 s) and HIGHEST uses 1,000 (1 s), both capped at 86,400,000 (one day)
                // with no flags.
                val defaultPriority = i4.d_2.DEFAULT
                val defaultFlags: Set<r4.d_2.b_2>? = Collections.emptySet()
                if (defaultFlags == null) {
                    throw NullPointerException("Null flags")
                }
                val defaultDelta = 30000L
                val defaultMaxAllowedDelay = 86400000L
                map.put(defaultPriority, r4.b_2(defaultDelta, defaultMaxAllowedDelay, defaultFlags))
                val highestPriority = i4.d_2.HIGHEST
                val highestFlags: Set<r4.d_2.b_2>? = Collections.emptySet()
                if (highestFlags == null) {
                    throw NullPointerException("Null flags")
                }
                val highestDelta = 1000L
                val highestMaxAllowedDelay = 86400000L
                map.put(highestPriority, r4.b_2(highestDelta, highestMaxAllowedDelay, highestFlags))
                val veryLowPriority = i4.d_2.VERY_LOW
                val initialFlags: Set<r4.d_2.b_2>? = Collections.emptySet()
                if (initialFlags == null) {
                    throw NullPointerException("Null flags")
                }
                // VERY_LOW uses one day for both values and requires DEVICE_IDLE.
                val veryLowDelta = 86400000L
                val veryLowMaxAllowedDelay = 86400000L
                val idleFlags = arrayOf(r4.d_2.b_2.DEVICE_IDLE)
                val veryLowFlags: Set<r4.d_2.b_2>? = Collections.unmodifiableSet(HashSet(Arrays.asList(*idleFlags)))
                if (veryLowFlags == null) {
                    throw NullPointerException("Null flags")
                }
                map.put(veryLowPriority, r4.b_2(veryLowDelta, veryLowMaxAllowedDelay, veryLowFlags))
                // The clock is checked only after the map is built, so a null clock from the
                // provider throws here.
                if (clock == null) {
                    throw NullPointerException("missing required property: clock")
                }
                // Throws if i4.d_2 declares any priority beyond the three configured above.
                if (map.keys.size < i4.d_2.values().size) {
                    throw IllegalStateException("Not all priorities have been configured")
                }
                HashMap<i4.d_2, r4.d_2.a_2>()
                return r4.a_2(clock, map)
            }
            else -> {
                // Passes the factory to VisibilityBindingAdapter.f, then returns it unchanged.
                val transportFactory: y7.b_2<i4.g_2> = (data as K7.a_2).d
                VisibilityBindingAdapter.f(transportFactory)
                return transportFactory
            }
        }
    }
}
