package app.player

import app.model4.ImageModel

/** The content API's team page: its squad members by role, the other people listed, its banner. */
class TeamPageResponse(val team2: TeamPageDto? = null)

class TeamPageDto(
    val groups: List<PlayerDto>? = null,
    val children: List<PlayerDto>? = null,
    val players: List<PlayerDto>? = null,
    val pages: List<PlayerDto>? = null,
    val members: List<PlayerDto?>? = null,
    val chapters: List<TeamChapterDto>? = null,
)

class TeamChapterDto(val banner: ImageModel? = null)
