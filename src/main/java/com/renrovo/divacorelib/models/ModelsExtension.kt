/*
 * Defines helpers that turn nullable launch, bitrate, parameter and test-case models into their
 * non-null Clean counterparts. Each Clean factory builds a fully defaulted instance. Each
 * converter starts from that instance and copies over every field the source actually sets,
 * keeping the default wherever the source is null. Nested launch and bitrate objects are converted
 * by the same helpers, so defaults apply at every level.
 */
package com.renrovo.divacorelib.models

import com.renrovo.divacorelib.utils.getValueIgnoreCase

import java.math.BigDecimal

/**
 * Returns null when the parameters map itself is null; otherwise the lookup is delegated to
 * getValueIgnoreCase.
 */
fun DivaLaunchParams.getParameter(key: String): String? =
    parameters?.let { it.getValueIgnoreCase(key, true) }

/**
 * The Clean model's parameters map is non-null, so the lookup runs directly and only the map can
 * make the result null.
 */
fun DivaLaunchParamsClean.getParameter(key: String): String? =
    parameters.getValueIgnoreCase(key, true)

/**
 * Shares the class name so callers can write DivaLaunchParamsClean() for the baseline every
 * converter copies from; volume starts at 100 and autoplay at true.
 */
fun DivaLaunchParamsClean() = DivaLaunchParamsClean(
    videoId = emptyList(),
    settingId = "",
    dictionaryId = "",
    networkError = "",
    settingsError = "",
    deepLinkType = DeepLinkType.relative,
    deepLinkValue = "",
    preferredAudioTrackName = "",
    preferredCCTrackName = "",
    bitratePreferences = BitratePrefsClean(),
    highlightMode = HighlightsMode.none,
    parameters = emptyMap(),
    daiImaAdTagParameters = emptyMap(),
    fairplayCertificatePath = "",
    hdrMode = false,
    useCredential = false,
    volume = BigDecimal.valueOf(100),
    muted = false,
    autoplay = true,
    forceAutoplayMuted = false,
    multiviewMode = MultiviewMode.multiview,
    loop = false
)

/**
 * Max, min and starting each default to -1 and useLast to false; the converters rely on these
 * values for any null bitrate field.
 */
fun BitratePrefsClean() = BitratePrefsClean(
    max = BigDecimal.valueOf(1).negate(),
    min = BigDecimal.valueOf(1).negate(),
    starting = BigDecimal.valueOf(1).negate(),
    useLast = false
)

fun ParamClean() = ParamClean(
    key = "",
    value = ""
)

fun TestCaseClean() = TestCaseClean(
    id = "",
    section = "",
    title = "",
    action = "",
    expectedResult = "",
    severity = Severity.normal,
    platforms = emptyList(),
    automated = emptyList(),
    divaLaunchParams = DivaLaunchParamsClean(),
    videoPolling = BigDecimal.valueOf(0)
)

/**
 * Nulls fall back field by field. For example, max = 3000000 with everything else null gives max
 * 3000000, min -1, starting -1 and useLast false.
 */
fun BitratePrefs.toBitratePrefsClean(): BitratePrefsClean {
    val default = BitratePrefsClean()
    return default.copy(
        max = max ?: default.max,
        min = min ?: default.min,
        starting = starting ?: default.starting,
        useLast = useLast ?: default.useLast
    )
}

fun DivaLaunchParams.toDivaLaunchParamsClean(): DivaLaunchParamsClean {
    val default = DivaLaunchParamsClean()
    return default.copy(
        videoId = videoId ?: default.videoId,
        settingId = settingId ?: default.settingId,
        dictionaryId = dictionaryId ?: default.dictionaryId,
        token = token ?: default.token,
        networkError = networkError ?: default.networkError,
        settingsError = settingsError ?: default.settingsError,
        deepLinkType = deepLinkType ?: default.deepLinkType,
        deepLinkValue = deepLinkValue ?: default.deepLinkValue,
        preferredAudioTrackName = preferredAudioTrackName ?: default.preferredAudioTrackName,
        preferredCCTrackName = preferredCCTrackName ?: default.preferredCCTrackName,
        bitratePreferences = bitratePreferences?.toBitratePrefsClean() ?: default.bitratePreferences,
        highlightMode = highlightMode ?: default.highlightMode,
        parameters = parameters ?: default.parameters,
        daiImaAdTagParameters = daiImaAdTagParameters ?: default.daiImaAdTagParameters,
        fairplayCertificatePath = fairplayCertificatePath ?: default.fairplayCertificatePath,
        hdrMode = hdrMode ?: default.hdrMode,
        useCredential = useCredential ?: default.useCredential,
        volume = volume ?: default.volume,
        muted = muted ?: default.muted,
        autoplay = autoplay ?: default.autoplay,
        forceAutoplayMuted = forceAutoplayMuted ?: default.forceAutoplayMuted,
        loop = loop ?: default.loop
    )
}

fun Param.toParamClean(): ParamClean {
    val default = ParamClean()
    return default.copy(
        key = key ?: default.key,
        value = value ?: default.value
    )
}

/**
 * Null text fields become empty strings, severity becomes normal and videoPolling becomes 0.
 */
fun TestCase.toTestCaseClean(): TestCaseClean {
    val default = TestCaseClean()
    return default.copy(
        id = id ?: default.id,
        section = section ?: default.section,
        title = title ?: default.title,
        action = action ?: default.action,
        expectedResult = expectedResult ?: default.expectedResult,
        severity = severity ?: default.severity,
        platforms = platforms?.toList() ?: default.platforms,
        automated = automated?.toList() ?: default.automated,
        divaLaunchParams = divaLaunchParams?.toDivaLaunchParamsClean() ?: default.divaLaunchParams,
        videoPolling = videoPolling ?: default.videoPolling
    )
}
