package com.renrovo.divacorelib.player

import com.google.common.collect.ImmutableList
import androidx.media3.common.util.XmlPullParserUtil.isEndTag
import androidx.media3.common.util.XmlPullParserUtil.isStartTag
import androidx.media3.exoplayer.dash.manifest.AdaptationSet
import androidx.media3.exoplayer.dash.manifest.BaseUrl
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.dash.manifest.Descriptor
import androidx.media3.exoplayer.dash.manifest.EventStream
import androidx.media3.exoplayer.dash.manifest.Period
import androidx.media3.exoplayer.dash.manifest.SegmentBase
import androidx.media3.extractor.mp4.PsshAtomUtil.buildPsshAtom
import androidx.media3.extractor.mp4.PsshAtomUtil.parsePsshAtom
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import androidx.media3.common.C
import androidx.media3.common.DrmInitData.SchemeData
import com.renrovo.divacorelib.utils.DateParser
import com.renrovo.divacorelib.utils.ObservableState
import com.google.common.base.Ascii
import kotlinx.coroutines.CoroutineScope
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.UUID

/**
 * Parser that also records a license URL from ms:laurl and can publish a UTC time from Period
 * children. The license URL goes to the listener after each parse.
 */
internal class DashMpdParser(
    private val manifestParsedListener: ManifestParsedListener?,
    scope: CoroutineScope,
    val utcTimingEnabled: Boolean = false
) : DashManifestParser() {

    /**
     * Written by every ms:laurl seen, so the last one in document order wins. It is only
     * overwritten here, never cleared.
     */
    private var licenseUrl: String? = null
    val utcTime = ObservableState(scope, "playerUtcTime", null as Date?)

    /**
     * Parses a ContentProtection element on the DASH manifest and stores the license URL of a
     * nested ms:laurl element.
     *
     * @param xpp The parser representing the current DASH manifest data.
     * @return The value attribute paired with the parsed scheme data, or null scheme data when no
     * scheme was recognised.
     * @throws XmlPullParserException if error parsing DASH manifest data occurs.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    override fun parseContentProtection(xpp: XmlPullParser): Pair<String?, SchemeData?> {
        var schemeData: SchemeData? = null
        val schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri")
        var psshData: ByteArray? = null
        val isPlayReady = "urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95" == schemeIdUri
        var defaultKid = xpp.getAttributeValue(null, "value")
        var uuid: UUID? = null
        when (if (schemeIdUri != null) Ascii.toLowerCase(schemeIdUri) else null) {
            "urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95" -> {
                uuid = C.PLAYREADY_UUID
            }
            "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed" -> {
                uuid = C.WIDEVINE_UUID
            }
            "urn:mpeg:dash:mp4protection:2011" -> {
                defaultKid = xpp.getAttributeValue(null, "value")
                var uuidStr: String? = null

                // search for 'default_KID' attribute if present
                for (i in 0 until xpp.attributeCount) {
                    var attrName = xpp.getAttributeName(i)
                    val indexOfColon = attrName.indexOf(':')
                    if (indexOfColon != -1) {
                        attrName = attrName.substring(indexOfColon + 1)
                    }
                    if (attrName == "default_KID") {
                        uuidStr = xpp.getAttributeValue(i) as? String
                        break
                    }
                }

                if (uuidStr != null && !TextUtils.isEmpty(uuidStr) && "00000000-0000-0000-0000-000000000000" != uuidStr) {
                    // Splits on runs of whitespace and drops trailing empty pieces.
                    // Each piece must parse as a UUID, or UUID.fromString throws.
                    val uuidStrings = uuidStr.split(Regex("\\s+")).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val spaceSeparatedKids = Array<UUID>(uuidStrings.size) { UUID.fromString(uuidStrings[it]) }
                    uuid = C.COMMON_PSSH_UUID
                    psshData = buildPsshAtom(uuid, spaceSeparatedKids.toList().toTypedArray(), null)
                }
            }
        }

        do {
            xpp.next()
            if (isStartTag(xpp, "ms:laurl")) {
                licenseUrl = xpp.getAttributeValue(null, "licenseUrl")
            } else {
                // Once psshData is set, later pssh children are ignored and the first valid one is
                // kept.
                if (psshData == null && isStartTag(xpp)) {
                    var localName = xpp.name
                    val indexOfColon = localName.indexOf(':')
                    if (indexOfColon != -1) {
                        localName = localName.substring(indexOfColon + 1)
                    }

                    // This next() consumes the start tag. If the following event is not TEXT, the
                    // element is left unread.
                    if ("pssh" == localName && xpp.next() == XmlPullParser.TEXT) {
                        // read pssh data
                        psshData = Base64.decode(xpp.text, Base64.DEFAULT)
                        val psshAtom = parsePsshAtom(psshData)
                        // A valid pssh box replaces the UUID taken from schemeIdUri, so its system
                        // ID decides the returned scheme.
                        uuid = psshAtom?.uuid
                        if (uuid == null) {
                            Log.w(TAG, "Skipping malformed cenc:pssh data")
                            // Resetting to null lets a later pssh or mspr:pro child supply the
                            // data instead.
                            psshData = null
                        }
                        // In a do-while, continue still checks the end condition. It skips
                        // maybeSkipTag because next() has already moved onto the text.
                        continue
                    }
                }

                // playready pro data parsing
                if (psshData == null && C.PLAYREADY_UUID == uuid && isStartTag(xpp, "mspr:pro") && xpp.next() == XmlPullParser.TEXT) {
                    psshData = buildPsshAtom(C.PLAYREADY_UUID, null, Base64.decode(xpp.text, Base64.DEFAULT))
                    continue
                }

                maybeSkipTag(xpp)
            }
        } while (!isEndTag(xpp, "ContentProtection"))

        // With no recognised scheme and no valid pssh, uuid is null and the pair carries null
        // scheme data.
        if (uuid != null)
            schemeData = SchemeData(uuid, null, "video/mp4", psshData)

        return Pair.create(defaultKid, schemeData)
    }

    /**
     * Parses period element on the DASH manifest. When UTC timing is enabled, the latest time found
     * in SupplementalProperty or UTCTiming elements is published to [utcTime].
     *
     * @param xpp                          The parser representing the current DASH manifest data.
     * @param baseUrls                     List BaseUrls of this period defaults to an initial list with no entries.
     * @param defaultStartMs               The default start position of the period, in milliseconds.
     * @return Parsed Period object, representing current Period node, paired with its duration in milliseconds.
     * @throws XmlPullParserException if error parsing DASH manifest data occurs.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    override fun parsePeriod(
        xpp: XmlPullParser,
        baseUrls: List<BaseUrl>,
        defaultStartMs: Long,
        timeShiftBufferDepthMs: Long,
        presentationTimeOffsetMs: Long,
        liveOffsetMs: Long,
        dynamic: Boolean
    ): Pair<Period, Long> {
        var tSBDMs = timeShiftBufferDepthMs

        val id = xpp.getAttributeValue(null, "id")
        val startMs = parseDuration(xpp, "start", defaultStartMs)
        // The sentinel passes through unchanged instead of having startMs added. For example,
        // offset 1000 and start 500 give 1500.
        val periodStartUnixTimeMs = if (presentationTimeOffsetMs != -9223372036854775807L) presentationTimeOffsetMs + startMs else -9223372036854775807L
        val durationMs = parseDuration(xpp, "duration", -9223372036854775807L)

        // children nodes
        var segmentBase: SegmentBase? = null
        val adaptationSets = mutableListOf<AdaptationSet>()
        val eventStreams = mutableListOf<EventStream>()
        val childBaseUrls = mutableListOf<BaseUrl>()
        var seenFirstBaseUrl = false
        var maxSegmentTimelinePresentationMs: Long = -9223372036854775807L
        var assetIdentifier: Descriptor? = null

        var maxCopy: Date? = null

        do {
            xpp.next()
            if (isStartTag(xpp, "BaseURL")) {
                // Only the first BaseURL adjusts tSBDMs.
                if (!seenFirstBaseUrl) {
                    tSBDMs = parseAvailabilityTimeOffsetUs(xpp, tSBDMs)
                    seenFirstBaseUrl = true
                }
                childBaseUrls.addAll(parseBaseUrl(xpp, baseUrls, dynamic))
            } else if (isStartTag(xpp, "AdaptationSet")) {
                // Uses the BaseURLs and segmentBase seen so far in document order. A BaseURL after
                // this element does not affect it.
                adaptationSets.add(
                    parseAdaptationSet(
                        xpp, if (childBaseUrls.isNotEmpty()) childBaseUrls else baseUrls, segmentBase, durationMs, tSBDMs, maxSegmentTimelinePresentationMs, periodStartUnixTimeMs, liveOffsetMs, dynamic
                    )
                )
            } else if (isStartTag(xpp, "EventStream")) {
                eventStreams.add(parseEventStream(xpp))
            } else if (isStartTag(xpp, "SegmentBase")) {
                segmentBase = parseSegmentBase(xpp, null)
            } else if (isStartTag(xpp, "SegmentList")) {
                // Each SegmentList or SegmentTemplate replaces the value from any earlier one.
                maxSegmentTimelinePresentationMs = parseAvailabilityTimeOffsetUs(xpp, -9223372036854775807L)
                segmentBase = parseSegmentList(
                    xpp, null, periodStartUnixTimeMs, durationMs, tSBDMs, maxSegmentTimelinePresentationMs, liveOffsetMs
                )
            } else if (isStartTag(xpp, "SegmentTemplate")) {
                maxSegmentTimelinePresentationMs = parseAvailabilityTimeOffsetUs(xpp, -9223372036854775807L)
                segmentBase = parseSegmentTemplate(
                    xpp, null, ImmutableList.of(), periodStartUnixTimeMs, durationMs, tSBDMs, maxSegmentTimelinePresentationMs, liveOffsetMs
                )
            } else if (isStartTag(xpp, "AssetIdentifier")) {
                assetIdentifier = parseDescriptor(xpp, "AssetIdentifier")
            } else {
                if (utcTimingEnabled && (isStartTag(xpp, "SupplementalProperty") || isStartTag(
                        xpp,
                        "UTCTiming"
                    ))) {

                    val copy = parseUtcTimingDate(xpp)

                    if (copy != null) {
                        // The stored value is 100 ms earlier than the parsed time, and later times
                        // are compared after the same reduction. For example, 10.000 s stores
                        // 9.900 s; a later 10.050 s stores 9.950 s.
                        if (maxCopy == null || copy.time - 100 > maxCopy.time) {
                            maxCopy = Date(copy.time - 100)
                        }
                    }

                } else {
                    maybeSkipTag(xpp)
                }
            }

        } while (!isEndTag(xpp, "Period"))

        // Called once per Period, with null when nothing matched or the feature is off. After
        // several periods, the last parsed one's value remains.
        utcTime.value = maxCopy

        return Pair.create(
            buildPeriod(
                id, startMs, adaptationSets, eventStreams, assetIdentifier
            ),
            durationMs
        )
    }

    private fun parseUtcTimingDate(xpp: XmlPullParser): Date? {
        val schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri")
        val string = schemeIdUri?.let {
            val k1 = Ascii.toLowerCase(it)
            // Matches on the result of Ascii.toLowerCase. A missing or other schemeIdUri yields null, and
            // SupplementalProperty elements go through the same check.
            when (k1) {
                "urn:mpeg:dash:utc:direct:2014",
                "mpeg:dash:utc:ntp:2014",
                "urn:mpeg:dash:utc:http-iso:2014",
                "urn:mpeg:dash:utc:http-xsdate:2014",
                "mpeg:dash:utc:http-head:2014",
                "urn:mpeg:dash:utc:http-head:2014",
                "urn:scte:dash:utc-time" -> {
                    // A recognised scheme without a value attribute throws NullPointerException.
                    val value = xpp.getAttributeValue(null, "value")!!
                    DateParser.parseIso(value, null)
                }
                else -> null
            }
        }

        return string
    }

    private fun currentTimeMillis(): Long = System.currentTimeMillis()

    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: InputStream): DashManifest {
        val parse = super.parse(uri, inputStream)

        // Runs after the whole manifest is parsed, so every ContentProtection has been seen. The
        // URL may be null.
        manifestParsedListener?.onManifestParsed(licenseUrl)

        return parse
    }

    companion object {
        private const val TAG = "MpdParser"
    }
}
