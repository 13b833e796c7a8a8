/*
 * Implements several small callback interfaces in one class: apply branches on the mode fixed at
 * construction, while the other methods each do one fixed thing. In mode 4, apply turns database
 * cursor rows into DeliveryContext objects. Mode 0 reads a store session's current value, and any
 * other mode maps a Throwable to NoOpValue.INSTANCE. onToggle, when switched on, loads extra
 * feature configuration from app settings and marks FeatureSettingsHolder enabled once that
 * configuration is present.
 */
package app.tasks2

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.util.Base64
import android.util.JsonReader
import app.crash.CrashReporter
import arch.ResultListener
import eventstore.EventStore
import extractors.ExtractorProvider
import extractors.MediaExtractor
import fbinternal.AppSettingsManager
import fbinternal.FeatureGate
import featuresettings.FeatureSettingsHolder
import formatfilter.FormatFilter
import libversions.LibraryInfo
import mediautil.ListenerList
import playeranalytics.PlaybackAnalyticsListener
import priorities.PriorityCodes
import reactive.FallbackFunction
import reportjson.ReportJsonParser
import results.NoOpValue
import sdkcore.AppContextHolder
import streamformats.StreamExtractor
import transportctx.DeliveryContext
import java.io.IOException

/** Shared handler implementation; [mode] selects what [apply] does. */
class MultiHandler(private val mode: Int) : ResultListener, ListenerList.IterationCallback, FeatureGate.Callback,
    EventStore.RowMapper, ExtractorProvider, FormatFilter.Check, LibraryInfo.ValueExtractor,
    ReportJsonParser.ObjectParser, FallbackFunction {

    /**
     * Returns false for every combination of inputs, so this check never accepts a source.
     */
    override fun canHandle(sourceType: Int, os: Int, osVersion: Int, browser: Int, browserVersion: Int): Boolean =
        false

    /**
     * Any mode other than 0 or 4 needs a Throwable input; any other input type throws
     * ClassCastException.
     */
    override fun apply(input: Any): Any? = when (mode) {
        0 -> (input as StoreSession).current()
        4 -> {
            val cursor = input as Cursor
            val list = ArrayList<Any?>()
            // Reading starts after the cursor's current position, and closing the cursor is left
            // to the caller.
            while (cursor.moveToNext()) {
                val builder = DeliveryContext.builder()
                // Columns 1 to 3 supply name, priority code and Base64 payload; column 0 is not
                // read.
                builder.setName(cursor.getString(1))
                builder.setPriority(PriorityCodes.fromCode(cursor.getInt(2)))
                val string = cursor.getString(3)
                // A null column gives a null payload; flag 0 is Base64.DEFAULT, and malformed text
                // makes decode throw IllegalArgumentException.
                builder.payload = if (string == null) null else Base64.decode(string, 0)
                list.add(builder.build())
            }
            // The list is empty when no rows remain after the cursor's position.
            list
        }
        else -> {
            input as Throwable
            NoOpValue.INSTANCE
        }
    }

    override fun getComponents(): Array<MediaExtractor> = arrayOf<MediaExtractor>(StreamExtractor())

    @Throws(IOException::class)
    override fun parse(reader: JsonReader): Any? = ReportJsonParser.parseValue(reader)

    /**
     * Features are checked in order, so a device reporting both the television and watch features
     * gives "tv"; if none match, the result is an empty string.
     */
    override fun getDeviceType(context: Context): String = when {
        context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
        context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
        context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
        // The embedded feature is checked only from API level 26.
        Build.VERSION.SDK_INT >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"

        else -> ""
    }

    override fun onEvent(playbackObj: Any, playbackEvent: com.renrovo.diva.media3.common.k_2) {
        // The only action is the cast, so a wrong playbackObj type throws ClassCastException.
        playbackObj as PlaybackAnalyticsListener
    }

    override fun onToggle(switchOn: Boolean) {
        if (switchOn) {
            if (!CrashReporter.isTracked(FeatureSettingsHolder::class.java)) {
                try {
                    val holder = FeatureSettingsHolder
                    // The second isTracked check uses the holder object rather than its class, and
                    // failures inside are reported under that object.
                    if (!CrashReporter.isTracked(holder)) {
                        try {
                            val queryFacebookApplicationId =
                                AppSettingsManager.querySettings(AppContextHolder.getApplicationId(), false)
                            // A null settings result leaves extraConfig unchanged.
                            if (queryFacebookApplicationId != null) {
                                FeatureSettingsHolder.extraConfig = queryFacebookApplicationId.extraConfig
                            }
                        } catch (th: Throwable) {
                            CrashReporter.reportFailure(holder, th)
                        }
                    }
                    // enabled becomes true whenever extraConfig is non-null, including a value
                    // kept from an earlier call; this method never sets it back to false.
                    if (FeatureSettingsHolder.extraConfig != null) {
                        FeatureSettingsHolder.enabled = true
                    }
                } catch (th2: Throwable) {
                    CrashReporter.reportFailure(FeatureSettingsHolder::class.java, th2)
                }
            }
        }

    }

}
