/*
 * Builds the settings sent to a Chromecast receiver for one video. empty() supplies a fully
 * populated default instance, and generate() starts from it, then overwrites the video, DRM,
 * colour, credential and message fields from the metadata, settings, dictionary and DRM data
 * passed in. Fields it does not set, such as url, format, time and the track selections, keep
 * their empty defaults.
 */
package com.renrovo.divamobilelib.services

import app.defaults.getMessageOrPlaceholder
import app.defaults.toVideoMetadataClean
import app.error3.NetworkError
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.DRMData
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.DvrType
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.models.VideoMetadata
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoSourceDrmHeader
import com.renrovo.divamobilelib.DivaEngine

data class ChromecastMetadata(
	var url: String,
	var format: String,
	var type: String,
	var time: Long,
	var audioTrackSelection: String,
	var audioSelectionMethod: String,
	var ccTrackSelection: String,
	var closedCaptionSelectionMethod: String,
	var mediaAnalyticsEnabled: Boolean,
	var videoId: String,
	var licenseUrl: String,
	var headers: List<VideoSourceDrmHeader>,
	var authToken: String,
	var color: String,
	var useCredentials: Boolean,
	var videoErrorMessage: String,
	var liveNowMessage: String,
	var goLiveMessage: String,
	val subtitle: String?,
	val contentType: String,
	val receiverDebug: Boolean,
	var videoMetadata: VideoMetadataClean,
	var dvrType: DvrType
){
	companion object {
		// Parses "key=value;key=value" tags, resolving each value through the template tags
		private fun parseCustomTags(customTags: String, templateTags: TemplateTags) =
			customTags.split(";").filter { it.isNotEmpty() }
				.mapNotNull { s ->
					s.split("=").let { kv ->
						kv.firstOrNull()?.let { kv.last().let { templateTags.resolve(it) }?.let { Pair(kv.first(), it) } }
					}
				}.toMap()

		fun empty(): ChromecastMetadata {
			// Arguments are positional, so their order must match the constructor; receiverDebug
			// is read from the debug flags each time empty() is called.
			return ChromecastMetadata(
				"",
				"",
				"",
				0L,
				"",
				"",
				"",
				"",
				false,
				"",
				"",
				emptyList(),
				"",
				"#ff0000",
				false,
				"This video is not working or not available in your region",
				"LIVE NOW",
				"GO LIVE",
				null,
				"video/mp4",
				DivaEngine.DebugFlags.isReceiverDebug(),
				VideoMetadata("").toVideoMetadataClean(),
				DvrType.full)
		}

		fun generate(videoMetadata: VideoMetadataClean, settings: SettingClean, dictionary: DictionaryClean, drmData: DRMData): ChromecastMetadata {
			// Starting from empty() keeps every field not assigned below at its default, so for
			// example contentType stays video/mp4 and subtitle stays null.
			val chromecastMetadata = empty()

			chromecastMetadata.videoId = videoMetadata.videoId
			chromecastMetadata.videoMetadata = videoMetadata
			chromecastMetadata.licenseUrl = drmData.licenseUrl
			// Each DRM header key/value pair becomes one VideoSourceDrmHeader.
			chromecastMetadata.headers = drmData.headers.map {
				VideoSourceDrmHeader(it.key, it.value)
			}
			chromecastMetadata.authToken = drmData.token
			chromecastMetadata.useCredentials = settings.videoCast.useCredentials
			chromecastMetadata.color = settings.colours.chromecastProgressBarBg
			// The three messages replace the English defaults from empty() with dictionary
			// lookups; the video error's message is passed the same way as the diva_live and
			// diva_go_live strings below.
			chromecastMetadata.videoErrorMessage = getMessageOrPlaceholder(dictionary, NetworkError.buildVideoError().message)
			chromecastMetadata.liveNowMessage = getMessageOrPlaceholder(dictionary, "diva_live")
			chromecastMetadata.goLiveMessage = getMessageOrPlaceholder(dictionary, "diva_go_live")

			return chromecastMetadata
		}
	}

}
