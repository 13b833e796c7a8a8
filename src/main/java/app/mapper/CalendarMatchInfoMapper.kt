package app.mapper

import app.category.AccessLevel
import app.category.ButtonsVisibilityInfo
import app.category.CalendarMatchInfoEntity
import app.category.VideoProvider
import app.entity.LiveAudioEntity
import app.model4.MatchModel

/** A match page of the content API as a calendar entry, with its live-audio video (references.liveAudio). */
class CalendarMatchInfoMapper(
    private val imageMapper: ImageEntityMapper,
    private val parserConfig: ParserConfig,
) {
    fun map(match: MatchModel): CalendarMatchInfoEntity {
        val fields = match.fields
        val audio = match.references?.liveAudio?.firstOrNull()
        val audioFields = audio?.videoInfo
        return CalendarMatchInfoEntity(
            fields?.matchProviderId,
            fields?.seasonProviderId,
            fields?.competitionProviderId,
            fields?.competitionName,
            fields?.teamHome,
            fields?.teamAway,
            (fields?.matchDateTimeUTC ?: fields?.kickOffDateTime)?.let { parserConfig.dateTimeParser.parseDate(it) },
            fields?.venue,
            fields?.scoreHome?.toIntOrNull(),
            fields?.scoreAway?.toIntOrNull(),
            match.slug.orEmpty(),
            match.thumbnail?.let { imageMapper.toImageEntity(it) },
            ButtonsVisibilityInfo(
                matchRoomVisible = fields?.disableMatchroomLink != true,
                audioVisible = fields?.isLiveAudioEnabled == true && audio != null,
            ),
            LiveAudioEntity(
                id = audioFields?.videoId ?: audio?.entityId.orEmpty(),
                title = audio?.title.orEmpty(),
                description = audioFields?.description.orEmpty(),
                createdBy = audio?.createdBy,
                slug = audio?.slug.orEmpty(),
                contentDate = parserConfig.dateTimeParser.parseDate(audio?.contentDate),
                type = audio?.type.orEmpty(),
                videoStatus = audioFields?.videoStatus.orEmpty(),
                selfUrl = audio?.selfUrl.orEmpty(),
                settingsUrl = parserConfig.configProvider.getConfig().divaSettings.resolveUrl(
                    audioFields?.videoStatus.orEmpty(),
                    audioFields?.videoWorkflow.orEmpty(),
                    audioFields?.eventId,
                ),
                entityCode = audio?.entityCode.orEmpty(),
                videoType = VideoProvider.DIVA,
                // The same rule as VideoMapper's for the club's player
                accessRights = when (audioFields?.rights) {
                    "Free" -> AccessLevel.FREE
                    "Registered" -> AccessLevel.REGISTERED
                    else -> AccessLevel.SUBSCRIPTION
                },
                eventId = audioFields?.eventId,
            ),
        )
    }
}
