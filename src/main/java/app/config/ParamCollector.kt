/*
 * Builds the string key/value maps sent with analytics events, reading every value from the plugin
 * through its ParamSource view. buildEventParams looks up the key list for an event name, and
 * getDefaultParams uses a fixed default list. Both pass through fillParams, which resolves each
 * missing key with paramValue, turns it into a string and records it in collectedParams.
 * collectedParams is the shared memory of this class: it supplies the last-sent values that reset
 * mode compares against, and it also holds the break and ad counters. nextBreak zeroes the
 * in-break ad counter, so call it before the nextAdInBreak calls for that break.
 */
package app.config

import app.diva.ads.DivaAdsPlugin
import com.renrovo.divacorelib.models.AssetState
import app.valnora.Logger
import utils.Util

/**
 * Takes the plugin and stores it as a ParamSource, so it compiles only while DivaAdsPlugin
 * implements ParamSource.
 */
class ParamCollector(plugin: DivaAdsPlugin) {

	/**
	 * Every value in paramValue is read through this reference; "playbackType" casts it back to
	 * DivaAdsPlugin to reach its options.
	 */
	val source: ParamSource = plugin

	/**
	 * Holds the last string recorded for each key. fillParams writes to it unless filterEvent is
	 * set, and the counter methods write to it directly. It is read for reset comparisons, for
	 * counting, and for the ad position check.
	 */
	val collectedParams = hashMapOf<String, String>()

	companion object {
		// Maps an event name to the keys filled for that event, built on first access. Lists are
		// joined with array concatenation; for example, VIDEO_JOIN becomes NavigationKeys followed
		// by "joinDuration". An event not listed here yields null, which fillParams treats as no
		// keys.
		private val eventParamKeys: HashMap<String, Array<String>> by lazy {
			hashMapOf(
				ParamSource.VIDEO_START to arrayOf("accountCode", "libVersion", "contentId") + ParamSource.DynamicContentKeys + ParamSource.LowBitrateContentKeys + ParamSource.ExtraKeys,
				ParamSource.VIDEO_JOIN to ParamSource.NavigationKeys + "joinDuration",
				ParamSource.VIDEO_PAUSE to ParamSource.NavigationKeys + "pauseDuration",
				ParamSource.VIDEO_RESUME to arrayOf("navContext", "pauseDuration"),
				ParamSource.VIDEO_SEEK_START to ParamSource.NavigationKeys + "pauseDuration",
				ParamSource.VIDEO_SEEK_END to arrayOf("seekDuration"),
				ParamSource.VIDEO_BUFFER_END to arrayOf("bufferDuration"),
				ParamSource.VIDEO_HEARTBEAT to ParamSource.QoSKeys + ParamSource.PreviousQoSKeys + "throughput",
				ParamSource.VIDEO_ERROR to ParamSource.NavigationKeys + ParamSource.ErrorKeys + "parsedResource",
				ParamSource.VIDEO_AD_BREAK_START to arrayOf("adProvider"),
				ParamSource.VIDEO_AD_INIT to ParamSource.AdsKeys,
				ParamSource.VIDEO_AD_START to ParamSource.AdsKeys,
				ParamSource.VIDEO_AD_JOIN to arrayOf("adJoinDuration"),
				ParamSource.VIDEO_AD_CLICK to arrayOf("playhead", "adPlayhead", "adViewedDuration"),
				ParamSource.VIDEO_AD_HEARTBEAT to arrayOf("playhead", "adViewedDuration"),
				ParamSource.VIDEO_AD_END to arrayOf("playhead", "adViewedDuration"),
				ParamSource.VIDEO_AD_ERROR to ParamSource.AdsKeys,
				ParamSource.CDN_BALANCER_ERROR to arrayOf("cdnBalancerResponseUUID")
			)
		}

		// Keys for the default parameter set; getDefaultParams resolves them in reset mode, so
		// unchanged values are left out.
		private val defaultParamKeys: Array<String> by lazy {
			arrayOf(
				"accountCode",
				"anonymousUser",
				"appName",
				"appReleaseVersion",
				"cdn",
				"channel",
				"contentType",
				"deviceUUID",
				"experiments",
				"ip",
				"isp",
				"nodeHost",
				"obfuscateIp",
				"param1", "param2", "param3", "param4", "param5",
				"param6", "param7", "param8", "param9", "param10",
				"param11", "param12", "param13", "param14", "param15",
				"param16", "param17", "param18", "param19", "param20",
				"player",
				"playerVersion",
				"pluginName",
				"pluginVersion",
				"username"
			)
		}

		// Finds the calling code for the "triggeredEvents" value by scanning the current thread's
		// stack. It keeps frames whose class matches either a fixed prefix or the logger's package
		// minus its last two segments, then takes the last match. That frame's text is reformatted
		// as class::method:line, or returned raw when the pattern does not fit.
		fun callerLocation(): String? {
			val stack = Thread.currentThread().stackTrace

			// strip the last two segments of the logger's package
			val loggerPackage = Logger::class.java.`package`?.name
			// Trims up to two trailing segments, for example "a.b.c.d" to "a.b". For "a.b", the
			// parent "a" has no dot, so "a" is kept; a package with no dot is used as is.
			val packageToMatch = loggerPackage?.
				lastIndexOf('.')?.
				takeIf { it != -1 }?.
				let { end ->
					val parent = loggerPackage.substring(0, end)
					parent.lastIndexOf('.').takeIf { it != -1 }?.let { parent.substring(0, it) } ?: parent
				} ?: loggerPackage
			val location = stack.
				mapNotNull { stackTraceElement ->
					if(stackTraceElement.className.contains("com.npaw")){
						// For prefix matches the prefix is removed from the frame text, and
						// substring(1) drops the character that followed it, usually a dot.
						return@mapNotNull stackTraceElement.toString().replace("com.npaw","").substring(1)
					}
					// The trimmed logger package is compared with contains, so any class whose
					// name includes it matches, and the whole frame is kept.
					if(packageToMatch != null && stackTraceElement.className.contains(packageToMatch)) {
						return@mapNotNull stackTraceElement
					}
					return@mapNotNull null
				}.lastOrNull()?.toString()
			// A stack trace lists the innermost call first, so lastOrNull picks the outermost
			// matching frame.
			try {
				// The greedy first group runs up to the last dot before the parenthesis. For
				// example, "x.Foo.bar(Foo.kt:10)" gives "x.Foo", "bar", "Foo.kt" and "10", which
				// become "x.Foo::bar:10". Frames such as "(Native Method)" have no line number, so
				// they do not match.
				val regex = Regex("(.*)\\.(.*)\\((.*):(\\d+)\\)")
				val match = location?.let { regex.matchEntire(it) }
				if (match != null) {
					val groups = match.groupValues
					return "${groups[1]}::${groups[2]}:${groups[4]}"
				}
			} catch (e: Exception) {
				// fall back to the raw location
			}
			return location
		}
	}

	/**
	 * Fills the caller's map in place when one is given. Because fillParams skips keys that are
	 * already present, caller-supplied attributes win over collected values. Reset is off, so
	 * every non-null value is added and recorded.
	 */
	fun buildEventParams(eventName: String, customAttrs: MutableMap<String, String>?): MutableMap<String, String> {
		val params = customAttrs ?: HashMap()

		val keys = eventParamKeys[eventName]

		fillParamsFromKeys(params, keys, false)

		// "timemark" key must always be added
		params["timemark"] = System.currentTimeMillis().toString()

		return params
	}

	/**
	 * For each key that is absent, resolves the value, converts it to a string, and skips it when
	 * null. With reset on, a value equal to the recorded one is dropped. For example, if cdn "X"
	 * is recorded, a current "X" is omitted, while "Y" is added and recorded. filterEvent adds
	 * values without recording them, so later reset comparisons still see the older value.
	 */
	fun fillParams(params: MutableMap<String, String>?, keys: List<String>?, reset: Boolean, filterEvent: Boolean): MutableMap<String, String> {
		return (params ?: HashMap()).also { optParam ->
			keys?.forEach { key ->
				if (optParam[key] == null) {
					val v = paramValue(key)?.toString()
					if(v != null && (!reset || collectedParams[key] != v)){
						optParam[key] = v
						if(!filterEvent) {
							collectedParams[key] = v
						}
					}
				}
			}
		}
	}

	/**
	 * Adapts an array of keys to fillParams; values filled this way are always recorded in
	 * collectedParams.
	 */
	fun fillParamsFromKeys(params: MutableMap<String, String>?, keys: Array<String>?, reset: Boolean): MutableMap<String, String> {
		return fillParams(params, keys?.toList(), reset, false)
	}

	/**
	 * Returns a new map each call. On the first call collectedParams is empty, so every non-null
	 * default is included; after that only values that changed since they were last recorded
	 * appear.
	 */
	fun getDefaultParams(): MutableMap<String, String> {
		return fillParamsFromKeys(null, defaultParamKeys, true)
	}

	fun nextBreak(): String {
		// "breakNumber" is written only by this method, so the stored value is always an integer
		// string.
		val current = collectedParams["breakNumber"]?.toInt()
		// Starts at 1 when no break has been counted; otherwise adds one, so "2" becomes "3".
		val breakNumber = "${if(current != null) current+1 else 1 }"
		// A new break restarts the in-break count, so the next nextAdInBreak returns "1".
		collectedParams["adNumberInBreak"] = "0"
		return breakNumber.also {
			collectedParams["breakNumber"] = it
		}
	}

	fun nextAd(): String {
		val current = collectedParams["adNumber"]
		// The count continues only when the recorded "position" equals the source's current ad
		// position. For example, with "2" recorded and the same position, the result is "3"; a
		// changed or missing position restarts the count at "1".
		val adNumber = current
			?.takeIf { collectedParams["position"].let { position -> position != null && position == source.getAdPosition() } }
			?.let{ "${current.toInt()+1}" } ?: "1"
		return adNumber.also {
			collectedParams["adNumber"] = it
		}
	}

	/**
	 * Increments the in-break ad counter, starting at "1" when it is absent or after nextBreak has
	 * reset it to "0".
	 */
	fun nextAdInBreak(): String {
		val current = collectedParams["adNumberInBreak"]
		return ("${current?.toInt()?.plus(1) ?: 1}").also{
			collectedParams["adNumberInBreak"] = it
		}
	}

	/**
	 * Define how every parameter is obtained via its string key
	 */
	private fun paramValue(key: String): Any? {
		// Resolves one key to a raw value, and the caller stringifies it. A null result makes
		// fillParams leave the key out; unknown keys fall to the else branch and return null. Some
		// branches convert to Double or Long, so the sent text looks like "1.0" rather than "1".
		return when(key) {
			"extraparam1" -> { source.getExtraparam1(); null }
			"extraparam2" -> { source.getExtraparam2(); null }
			"extraparam3" -> { source.getExtraparam3(); null }
			"extraparam4" -> { source.getExtraparam4(); null }
			"extraparam5" -> { source.getExtraparam5(); null }
			"extraparam6" -> { source.getExtraparam6(); null }
			"extraparam7" -> { source.getExtraparam7(); null }
			"extraparam8" -> { source.getExtraparam8(); null }
			"extraparam9" -> { source.getExtraparam9(); null }
			"extraparam10" -> { source.getExtraparam10(); null }
			"adsBlocked" -> { source.getAdsBlocked(); null }
			"adPauseDuration" -> source.getAdPauseDuration()
			"p2pDownloadedTraffic" -> source.getP2pDownloadedTraffic()
			"videoCodec" -> source.getVideoCodec()
			"appReleaseVersion" -> source.options.appReleaseVersion
			"givenBreaks" -> source.getGivenBreaks()
			"language" -> ParamSource.getLanguage()
			"sessionMetrics" -> source.getSessionMetrics()
			"navContext" -> source.getNavContext()
			"triggeredEvents" -> callerLocation()
			"gracenoteID" -> { source.getGracenoteId(); null }
			"mediaDuration" -> source.getMediaDuration()
			"streamingProtocol" -> source.options.getStreamingProtocol()
			"playerVersion" -> source.getPlayerVersion()
			"smartswitchContractCode" -> { source.getSmartswitchContractCode(); null }
			"imdbID" -> { source.getImdbId(); null }
			"adTitle" -> source.adsAdapter?.let { adsAdapter ->
				try {
					// Ad adapter calls are wrapped so that an exception is logged and only this
					// key is omitted, instead of ending the whole fill.
					adsAdapter.getAdTitle()
				} catch (e: Exception) {
					Logger.error("An error occurred while calling getAdTitle")
					Logger.logException(e)
					null
				}
			}
			"parsedResource" -> source.getParsedResource()
			"transportFormat" -> { source.getTransportFormat(); null }
			"player" -> source.getPlayerName()
			"properties" -> source.getProperties()
			"season" -> { source.getSeason(); null }
			"expectedBreaks" -> source.getExpectedBreaks()
			"system" -> source.options.accountCode
			"tvshow" -> { source.getTvShow(); null }
			"codecSettings" -> source.getCodecSettings()
			"titleEpisode" -> { source.getTitleEpisode(); null }
			"package" -> { source.getPackage(); null }
			"appName" -> source.options.appName
			"param20" -> source.options.param20
			"bufferDuration" -> source.getBufferDuration()
			"preloadDuration" -> source.getPreloadDuration()
			"totalBytes" -> source.getTotalBytes()
			"pluginVersion" -> source.getPluginVersion()
			"smartswitchGroupCode" -> { source.getSmartswitchGroupCode(); null }
			"adCreativeId" -> source.getAdCreativeId()
			"contentId" -> source.options.contentId
			"contentType" -> source.options.contentType
			"pluginInfo" -> source.getPluginInfo()
			"throughput" -> source.getThroughput()
			"program" -> { source.getProgram(); null }
			"adPlayhead" -> source.getAdPlayhead().toDouble()
			"userType" -> { source.getUserType(); null }
			"username" -> source.options.username
			"codecProfile" -> { source.getCodecProfile(); null }
			"contractedResolution" -> { source.getContractedResolution(); null }
			"bitrate" -> source.getBitrate()
			"latency" -> source.getLatency()
			"adJoinDuration" -> source.getAdJoinDuration()
			"v" -> source.getVersionString()
			"ip" -> source.getIp()
			"cdn" -> source.getCdn()
			"drm" -> { source.getDrm(); null }
			"fps" -> source.getFramesPerSecond()?.toDouble()
			"isp" -> source.getIsp()
			"cost" -> { source.getCost(); null }
			"edid" -> { source.getEdid(); null }
			"live" -> source.getIsLive()
			"saga" -> { source.getSaga(); null }
			"adTotalDuration" -> source.getAdTotalDuration()
			"uploadTraffic" -> source.getUploadTraffic()
			"containerFormat" -> { source.getContainerFormat(); null }
			"adsExpected" -> source.getAdsExpected()
			"privacyProtocol" -> { source.getPrivacyProtocol(); null }
			"audio" -> { source.getIsAudio(); null }
			"email" -> { source.getEmail(); null }
			"genre" -> { source.getGenre(); null }
			"price" -> { source.getPrice(); null }
			"fullscreen" -> source.getIsFullscreen()
			"title" -> source.getTitle()
			"adDuration" -> source.getAdDuration().toDouble()
			"droppedFrames" -> source.getDroppedFrames()
			"packetLoss" -> Util.parseInteger(null)
			"packetSent" -> Util.parseInteger(null)
			"profileName" -> source.getProfileName()
			"adAdapterVersion" -> source.adsAdapter?.let { adsAdapter ->
				try {
					adsAdapter.getAdAdapterVersion()
				} catch (e: Exception) {
					Logger.error("An error occurred while calling getAdAdapterVersion")
					Logger.logException(e)
					null
				}
			}
			"mediaResource" -> source.getResource()
			"obfuscateIp" -> source.getObfuscateIp()
			"dimensions" -> source.getDimensions()
			"adViewability" -> source.getAdViewability()
			"pauseDuration" -> source.getPauseDuration()
			"seekDuration" -> source.getSeekDuration()
			"libVersion" -> "6.8.22"
			"adBitrate" -> source.getAdBitrate().toLong()
			"subtitles" -> { source.getSubtitles(); null }
			"adBufferDuration" -> source.getAdBufferDuration()
			"cdnBalancerResponseUUID" -> source.getCdnBalancerResponseUuid()
			"segmentDuration" -> source.getSegmentDuration()
			"adPlayerVersion" -> ""
			"channel" -> source.getChannel()
			"position" -> source.getAdPosition()
			"deviceInfo" -> source.getDeviceInfo()
			"deviceUUID" -> source.getDeviceUuid()
			"contentLanguage" -> { source.getContentLanguage(); null }
			"joinDuration" -> source.getJoinDuration()
			"accountCode" -> source.options.accountCode
			"metrics" -> source.getMetrics()
			"smartswitchConfigCode" -> { source.getSmartswitchConfigCode(); null }
			"anonymousUser" -> null
			"expectedPattern" -> Util.stringifyValue(null)
				?: if (source.adsAdapter != null) Util.stringifyAdPattern(null) else null
			"nodeHost" -> source.getNodeHost()
			"nodeType" -> null
			"adProvider" -> source.getAdProvider()
			"transactionCode" -> null
			"connectionType" -> null
			"givenAds" -> Util.parseInteger(source.adsAdapter?.getGivenAds())
			"breaksTime" -> source.getBreaksTime()
			"playbackType" -> (source as DivaAdsPlugin).options.contentType ?: AssetState.vod.toString()
			"adProperties" -> Util.stringifyValue(source.options.adProperties)
			"nodeTypeString" -> null
			"audioCodec" -> source.adapter?.getAudioCodec()
			"expectedAds" -> {
				val expectedPattern = ArrayList<Int>()
				var expected: Int? = null
				if (expectedPattern.size > 0) {
					source.paramCollector.collectedParams["breakNumber"]?.let {
						val breakNumber = it.toInt()
						if (expectedPattern.size >= breakNumber) {
							expected = expectedPattern[breakNumber - 1]
						}
					}
				}
				Util.parseInteger(expected)
			}
			"details" -> source.balancer.getDetails(true)
			"adViewedDuration" -> {
				// Adds the elapsed time of the running viewed chrono to every stored viewed
				// period. The non-null assertions throw when no ads adapter is set, so this key
				// appears only in the ad event lists.
				var viewed = source.adsAdapter!!.chronos.viewedChrono.getElapsed(false)
				for (period in source.adsAdapter!!.chronos.viewedPeriods) {
					viewed = period + viewed
				}
				viewed.toString()
			}
			"experiments" -> {
				val experiments = source.options.experiments
				// A null or empty experiments list yields null, so the key is omitted.
				if (experiments.isNullOrEmpty()) {
					null
				} else {
					// Produces a bracketed list of quoted names: experiments a and b become
					// ["a","b"]. The comma left after the last entry is deleted before the closing
					// bracket is added.
					val builder = StringBuilder("[")
					val iterator = experiments.iterator()
					while (iterator.hasNext()) {
						builder.append(String.format("\"%s\",", iterator.next()))
					}
					builder.deleteCharAt(builder.length - 1).append("]")
				}
			}
			"adResource" -> source.adsAdapter?.let { adsAdapter ->
				try {
					adsAdapter.getAdResource()
				} catch (e: Exception) {
					Logger.error("An error occurred while calling getAdResource")
					Logger.logException(e)
					null
				}
			}
			"adInsertionType" -> source.adsAdapter?.getAdInsertionType()
			"householdId" -> {
				if (source.getNetworkDelegate() != null) {
					try {
						source.getNetworkDelegate()!!
					} catch (e: Exception) {
						Logger.warn("An error occurred while calling getHouseholdId")
						Logger.logException(e)
					}
				}
				null
			}
			"rendition" -> source.adapter?.let { adapter ->
				try {
					adapter.getRendition()
				} catch (e: Exception) {
					Logger.error("An error occurred while calling getRendition")
					Logger.logException(e)
					null
				}
			}
			"playhead" -> {
				// Adapter errors are logged and turned into null, and 0.0 is passed as the
				// fallback argument when no playhead is available.
				val playhead = source.adapter?.let { adapter ->
					try {
						adapter.getPlayhead()
					} catch (e: Exception) {
						Logger.error("An error occurred while calling getPlayhead")
						Logger.logException(e)
						null
					}
				}
				Util.parseDouble(playhead, 0.0)
			}
			"playrate" -> {
				// Same pattern as playhead, with 1.0 as the fallback rate.
				val playrate = source.adapter?.let { adapter ->
					try {
						adapter.getPlayrate()
					} catch (e: Exception) {
						Logger.error("An error occurred while calling getPlayrate")
						Logger.logException(e)
						null
					}
				}
				Util.parseDouble(playrate, 1.0)
			}
			"cdnDownloadedTraffic" -> {
				// Downloaded traffic is read from the balancer's CDN stats when a stats provider
				// exists, with 0 passed as the fallback to parseLong.
				var traffic = source.balancer.statsProvider?.getCdnStats()?.getDownloadedTraffic()
				if (traffic == null && source.getNetworkDelegate() != null) {
					try {
						source.getNetworkDelegate()!!
						traffic = null
					} catch (e: Exception) {
						Logger.warn("An error occurred while calling getCdnTraffic")
						Logger.logException(e)
					}
				}
				Util.parseLong(traffic, 0L)
			}
			"adCampaign" -> null
			"skippable" -> source.adsAdapter!!.getIsSkippable()
			"linkedViewId" -> null
			"param1" -> source.options.param1
			"param2" -> source.options.param2
			"param3" -> source.options.param3
			"param4" -> source.options.param4
			"param5" -> source.options.param5
			"param6" -> source.options.param6
			"param7" -> source.options.param7
			"param8" -> source.options.param8
			"param9" -> source.options.param9
			"param10" -> source.options.param10
			"param11" -> source.options.param11
			"param12" -> source.options.param12
			"param13" -> source.options.param13
			"param14" -> source.options.param14
			"param15" -> source.options.param15
			"param16" -> source.options.param16
			"param17" -> source.options.param17
			"param18" -> source.options.param18
			"param19" -> source.options.param19
			else -> null
		}
	}
}
