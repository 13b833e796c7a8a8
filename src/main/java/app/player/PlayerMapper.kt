/*
 * Builds a domain Player from a player DTO and an optional details DTO, defaulting missing text
 * fields to empty strings. Date of birth and nationality come from the basic info first and fall
 * back to the details DTO. Images are converted through ImageEntityMapper.
 */
package app.player

import app.competitions.Player
import app.competitions.PlayerNames
import app.mapper.ImageEntityMapper
import com.jalleria.core.repositories.distribution.entities.ImageEntity
import java.text.SimpleDateFormat
import java.util.Locale

class PlayerMapper constructor(
		private val imageMapper: ImageEntityMapper
) {

	/**
	 * A null playerDto still yields a Player, with an empty id, a null image and an UNKNOWN
	 * position.
	 */
	fun toDomain(playerDto: PlayerDto?,
	             playerDetailsDto: PlayerDetailsDto? = null,
	             isFavourite: Boolean = false,
	             isTeam: Boolean = false): Player =
			playerDto.let { player ->

				val info = player?.info
				val id: String = player?.id ?: ""
				val fistName: String = info?.firstName ?: ""
				val lastName: String = info?.lastName ?: ""
				// The two parts are joined with no separator, so "Ann" and "Lee" give "AnnLee".
				val name: String = (info?.firstName ?: "") + (info?.lastName ?: "")

				val shortName: String = info?.shortName ?: ""

				val imageDto = player?.image
				val squadImageDto = player?.squad?.media?.firstOrNull()?.image

				val imageEntity: ImageEntity? = imageDto?.let { imageMapper.toImageEntity(it) }
				val position: String = info?.position ?: ""
				// A non-null info date wins even when blank; the details date is read only when
				// the info date is null.
				val originalDateOfBirth: String = info?.dateOfBirth ?: playerDetailsDto?.dateOfBirth ?: ""
				// Parsed in the default locale and time zone, so "1990-05-01" gives that local
				// midnight in epoch milliseconds; an unparsable or empty string gives 0.
				val dateOfBirth: Long = try {
					SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(originalDateOfBirth).time
				} catch (e: Exception) {
					0
				}
				val birthPlace: String = info?.birthPlace ?: ""
				val nationality: String = info?.nationality ?: playerDetailsDto?.nationality ?: ""
				val height: String = info?.height ?: ""
				val weight: String = info?.weight ?: ""
				val status: String = info?.status ?: ""
				val preferredFoot: String = info?.preferredFoot ?: ""
				val role: String? = player?.role
				val squadNumber: String = info?.squadNumber ?: ""
				// The first enum constant whose textPositions contain the raw position wins, so
				// enum order settles overlaps; no match or any exception gives UNKNOWN.
				val mappedPosition = try {
					val vv = Player.PlayerPosition.values()
					vv.firstOrNull { it.textPositions.contains(position) }
							?: Player.PlayerPosition.UNKNOWN
				} catch (e: Exception) {
					Player.PlayerPosition.UNKNOWN
				}
				// Set only when details were passed in; otherwise null.
				val playerNames = playerDetailsDto?.let {
					PlayerNames(it.firstName ?: "", it.lastName ?: "", it.knownName ?: "")
				}
				// Only the first tag's slug is used; it is empty when there are no tags.
				val sourceUrlSlug: String = player?.tags
						?.firstOrNull()
						?.slug
						?: ""

				// The mapper is called even when there is no squad image
				val squadAvatar = imageMapper.toImageEntity(squadImageDto)

				Player(
						id = id,
						firstName = fistName,
						lastName = lastName,
						name = name,
						shortName = shortName,
						image = imageEntity,
						position = position,
						dateOfBirth = dateOfBirth,
						birthPlace = birthPlace,
						nationality = nationality,
						height = height,
						weight = weight,
						status = status,
						preferredFoot = preferredFoot,
						role = role,
						squadNumber = squadNumber,
						mappedPosition = mappedPosition,
						playerNames = playerNames,
						isFavourite = isFavourite,
						sourceUrlSlug = sourceUrlSlug,
						squadAvatar = squadAvatar,
						isTeam = isTeam,
						biography = info?.biography
				)
			}

	/** A team page entry; its groups are teams rather than people. */
	fun PlayerDto?.toDomain(isTeam: Boolean = false): Player = toDomain(this, null, false, isTeam)
}
