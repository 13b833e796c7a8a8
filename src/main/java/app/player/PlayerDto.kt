package app.player

import app.model4.ImageModel
import app.model4.TagModel

/** A player (or staff member) of the content API's team page. */
class PlayerDto(
    val id: String? = null,
    val info: PlayerInfoDto? = null,
    val image: ImageModel? = null,
    val squad: SquadDto? = null,
    val role: String? = null,
    val tags: List<TagModel>? = null,
    /** The squad page the member is listed on; its templateUrl names the role group. */
    val page: ImageModel? = null,
)

class PlayerInfoDto(
    val firstName: String? = null,
    val lastName: String? = null,
    val shortName: String? = null,
    val position: String? = null,
    val dateOfBirth: String? = null,
    val birthPlace: String? = null,
    val nationality: String? = null,
    val height: String? = null,
    val weight: String? = null,
    val status: String? = null,
    val preferredFoot: String? = null,
    val squadNumber: String? = null,
    val biography: String? = null,
)

class SquadDto(val media: List<SquadMediaDto>? = null)

class SquadMediaDto(val image: ImageModel? = null)
