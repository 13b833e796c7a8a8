/*
 * Turns one team's player stats and substitution events into a lineup model, and then into UI
 * models for the lineup screen. buildLineup sends every pitch and bench entry through buildPlayer.
 * buildPlayer works out the player's pitch line and the index within that line from the formation
 * string, and also resolves substitution details and the player's role. mapPlayers and
 * sortGroupedPlayers group players by line, order the lines and the players with the sort
 * functions passed in, and drop players that have no line. toPlayerUiModel builds the icon list,
 * draws a numbered badge bitmap with the Application context, and translates the role tag through
 * the Koin-injected Vocabulary.
 */
package app.lineup2

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.competitions.Player
import app.entity.PlayerRole as PlayerPosition
import app.entity.PlayerStats
import app.entity.SoccerMatchPlayerEntity
import app.formation.FormationProvider
import app.icons.BitmapIcon
import app.icons.CardIcon
import app.icons.ImageIcon
import app.icons.LineCount
import app.icons.LineupsTeam
import app.icons.LineupIcon as PlayerIcon
import app.icons.PlayerItem
import app.icons.PlayerRole
import app.match.events.SoccerEventSubstituteEntity
import app.transcoding.LineCounts
import app.ui.dpToPx
import ui.spToPx
import com.jalleria.R
import lineup.ui.PlayerUi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

/**
 * The context is used only to load drawables, colours and dimensions for the badge bitmap. The
 * companion functions need no instance.
 */
class LineupMapper(private val context: Application) : KoinComponent {

    /**
     * Resolved lazily by Koin the first time toPlayerUiModel reads a role translation.
     */
    private val provider by inject<Vocabulary>()

    companion object {

        // Players whose lineupPosition is null, such as bench players or players whose slot could
        // not be placed, fall into the null group, which is dropped. For example, groups {1:[a,b],
        // 0:[gk], null:[sub]} with the lines sorted by key give [gk] + sortPlayers([a,b]).
        fun sortGroupedPlayers(
            players: List<PlayerItem>,
            sortLines: (List<Pair<Int?, List<PlayerItem>>>) -> Iterable<Pair<Int?, List<PlayerItem>>>,
            sortPlayers: (List<PlayerItem>) -> List<PlayerItem>
        ): List<PlayerItem> {
            return players
                .groupBy { it.lineupPosition?.line }
                .toList()
                .let { sortLines(it) }
                .mapNotNull { if (it.first != null && it.second.isNotEmpty()) sortPlayers(it.second) else null }
                .flatten()
        }

        fun buildLineup(
            stats: PlayerStats?,
            substitutes: List<SoccerEventSubstituteEntity>?,
            players: List<Player>,
            providerTeamId: String?,
            optaId: String?
        ): LineupsTeam {
            // Pitch and bench together are used to look up a substitution partner's name. If pitch
            // is null, this list is empty even when a bench exists, so no partner names are found.
            val allPlayers = stats?.pitch?.plus(stats.bench) ?: emptyList()
            return LineupsTeam(
                stats?.formation,
                stats?.pitch?.map {
                    // Each pitch and bench entry gets the same full player list, formation and
                    // substitutions. A null stats value yields a team with a null formation and
                    // two empty lists.
                    buildPlayer(
                        allPlayers,
                        it,
                        stats.formation,
                        substitutes,
                        players,
                        providerTeamId,
                        optaId
                    )
                } ?: emptyList(),
                stats?.bench?.map {
                    buildPlayer(
                        allPlayers,
                        it,
                        stats.formation,
                        substitutes,
                        players,
                        providerTeamId,
                        optaId
                    )
                } ?: emptyList()
            )
        }

        fun buildPlayer(
            match: List<SoccerMatchPlayerEntity>,
            event: SoccerMatchPlayerEntity,
            formation: String?,
            substitutes: List<SoccerEventSubstituteEntity>?,
            players: List<Player>,
            providerTeamId: String?,
            optaId: String?
        ): PlayerItem{
            // Null when no feed Player has the same playerId or that player has no image.
            val iconUrl = players.firstOrNull { it.playerId == event.playerId }?.image?.formatUrl("t_player_headshot/f_png")
            // TextUtils.equals is null-tolerant, so a null formation string falls through every
            // branch. Null and any unlisted string both select FORMATION_DEFAULT.
            val formationField = when {
                TextUtils.equals(formation, "41212") -> FormationProvider.FORMATION_41212
                TextUtils.equals(formation, "433") -> FormationProvider.FORMATION_433
                TextUtils.equals(formation, "451") -> FormationProvider.FORMATION_451
                TextUtils.equals(formation, "4411") -> FormationProvider.FORMATION_4411
                TextUtils.equals(formation, "4141") -> FormationProvider.FORMATION_4141
                TextUtils.equals(formation, "4231") -> FormationProvider.FORMATION_4231
                TextUtils.equals(formation, "4321") -> FormationProvider.FORMATION_4321
                TextUtils.equals(formation, "532") -> FormationProvider.FORMATION_532
                TextUtils.equals(formation, "541") -> FormationProvider.FORMATION_541
                TextUtils.equals(formation, "352") -> FormationProvider.FORMATION_352
                TextUtils.equals(formation, "343") -> FormationProvider.FORMATION_343
                TextUtils.equals(formation, "31312") -> FormationProvider.FORMATION_31312
                TextUtils.equals(formation, "4222") -> FormationProvider.FORMATION_4222
                TextUtils.equals(formation, "3511") -> FormationProvider.FORMATION_3511
                TextUtils.equals(formation, "3421") -> FormationProvider.FORMATION_3421
                TextUtils.equals(formation, "3412") -> FormationProvider.FORMATION_3412
                TextUtils.equals(formation, "3142") -> FormationProvider.FORMATION_3142
                TextUtils.equals(formation, "4132") -> FormationProvider.FORMATION_4132
                TextUtils.equals(formation, "4240") -> FormationProvider.FORMATION_4240
                TextUtils.equals(formation, "4312") -> FormationProvider.FORMATION_4312
                TextUtils.equals(formation, "31213") -> FormationProvider.FORMATION_31213
                TextUtils.equals(formation, "3331") -> FormationProvider.FORMATION_3331
                TextUtils.equals(formation, "3241") -> FormationProvider.FORMATION_3241
                else -> FormationProvider.FORMATION_DEFAULT
            }
            // indexOf gives -1 when formationPlace is absent, which makes this 0. The check that
            // positionNumber is greater than 0 then rejects it, and fieldPosition stays null.
            val lineupPositionInt = formationField.indexOf(event.formationPlace) + 1
            val lineupPosition = lineupPositionInt.toString()
            // Players per line, goalkeeper line first; null when the formation holds a digit outside 1..9
            val line = formation?.let { value ->
                val lineCounts = ArrayList<LineCount>(value.length)
                for (char in value) {
                    // getNumericValue returns -1 for non-digits and 10 or more for letters. Those
                    // values, and a '0' digit, all end the let with null, so every player of that
                    // formation gets no fieldPosition.
                    val count = Character.getNumericValue(char)
                    if (1 > count || count >= 10) {
                        return@let null
                    }
                    lineCounts.add(LineCount(count))
                }
                // A line of 1 is added in front for the goalkeeper, so "433" gives counts [1, 4,
                // 3, 3].
                LineCounts(listOf(LineCount(1)) + lineCounts)
            }
            // Line that holds the position and the player's index within that line
            var fieldPosition: PlayerItem.FieldPosition? = null
            val positionNumber = lineupPosition.toIntOrNull()?.takeIf { it > 0 }
            if (positionNumber != null && line != null) {
                // This walks the cumulative totals per line. With "433" and position 7, the totals
                // are 1, 5 and 8. Position 7 fits at index 2 with previousPlayers 5, giving
                // FieldPosition(2, 7-5-1 = 1). A position above the last total matches no line and
                // stays null.
                var previousPlayers = 0
                for ((index, lineCount) in line.lines.withIndex()) {
                    val playersUpToLine = lineCount.count + previousPlayers
                    if (positionNumber > playersUpToLine) {
                        previousPlayers = playersUpToLine
                        continue
                    }
                    fieldPosition = PlayerItem.FieldPosition(index, positionNumber - previousPlayers - 1)
                    break
                }
            }
            // An empty string, not null, when no feed Player matches.
            val selfUrl = players.firstOrNull { it.playerId == event.playerId }?.selfUrl ?: ""
            return PlayerItem(
                playerId = event.playerId,
                name = event.fullName,
                shirtNumber = event.shirt,
                icon = iconUrl,
                goals = event.goals,
                ownGoals = event.ownGoals,
                yellowCards = event.yellowCards,
                redCards = event.redCards,
                isSubstitutedIn = substitutes?.any { it.playerOnId == event.playerId } ?: false,
                isSubstitutedOut = substitutes?.any { it.playerOffId == event.playerId } ?: false,
                subTime = if (substitutes.isNullOrEmpty()) {
                    // With no events, both subTime and subPlayerName are null. isSubstitutedIn and
                    // isSubstitutedOut can both be true for a player who came on and went off.
                    null
                } else {
                    // Takes the first event in which the player came on or went off, and appends a
                    // prime to its time, so 67 becomes "67’". The result is null when that event
                    // has no time.
                    substitutes.firstOrNull { it.playerOnId == event.playerId || it.playerOffId == event.playerId }?.eventTime?.time?.let { "$it’" }
                },
                subPlayerName = if (substitutes.isNullOrEmpty()) {
                    null
                } else {
                    // A player who came on is paired with the player who went off in that event.
                    // Otherwise, the player who came on in place of a player who went off is used.
                    // The name is looked up in pitch plus bench and is null when not found.
                    val substituteOn = substitutes.firstOrNull {
                        it.playerOnId == event.playerId
                    }
                    val substituteOff = substitutes.firstOrNull {
                        it.playerOffId == event.playerId
                    }
                    if (substituteOn != null) {
                        match.firstOrNull { matchPlayer -> matchPlayer.playerId == substituteOn.playerOffId }?.fullName
                    } else {
                        substituteOff?.let { substitute ->
                            match.firstOrNull { matchPlayer ->
                                matchPlayer.playerId == substitute.playerOnId
                            }?.fullName
                        }
                    }
                },
                lineupPosition = fieldPosition,
                position = when (event.position) {
                    // Any role not listed here, including a null role, maps to PlayerRole.UNKNOWN.
                    PlayerPosition.GOALKEEPER -> PlayerRole.GOALKEEPER
                    PlayerPosition.DEFENDER -> PlayerRole.DEFENDER
                    PlayerPosition.MIDFIELDER -> PlayerRole.MIDFIELDER
                    PlayerPosition.FORWARD -> PlayerRole.FORWARD
                    PlayerPosition.SUBSTITUTE -> PlayerRole.SUBSTITUTE
                    PlayerPosition.ATTACKING_MIDFIELDER -> PlayerRole.ATTACKING_MIDFIELDER
                    PlayerPosition.DEFENSIVE_MIDFIELDER -> PlayerRole.DEFENSIVE_MIDFIELDER
                    else -> PlayerRole.UNKNOWN
                },
                selfUrl = selfUrl,
                teamId = providerTeamId,
                optaTeamId = optaId
            )
        }

    }

    /** One side's lineup of the match, as the lineups model reads it (the feed's squad players give the images). */
    fun map(stats: PlayerStats?, substitutes: List<SoccerEventSubstituteEntity>?, players: List<*>, providerTeamId: String?, optaId: String?) =
        buildLineup(stats, substitutes, players.filterIsInstance<Player>(), providerTeamId, optaId)

    /** The players on the pitch line by line, the lines and each line's players in the orders given (the pitch view's columns). */
    @Suppress("UNCHECKED_CAST")
    fun mapPlayers(players: List<PlayerItem>, sortLines: (List<*>) -> List<*>, sortPlayers: (List<*>) -> List<*>) =
        (sortLines(players.groupBy { it.lineupPosition?.line }.toList()) as List<Pair<Int?, List<PlayerItem>>>)
            .filter { it.first != null && it.second.isNotEmpty() }.map { sortPlayers(it.second) as List<PlayerItem> }

    private fun createNumberBadge(number: Int): Bitmap {
        // The goal drawable is rasterised at its intrinsic size. The !! throws if the drawable
        // cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_lineup_goal)
        val textBorder = drawable?.let {
            val bitmap = Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            it.setBounds(0, 0, canvas.width, canvas.height)
            it.draw(canvas)
            bitmap
        }!!

        val text = "$number"

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = ContextCompat.getColor(context, R.color.white)
        // The circle bitmap is 12 by 12, built once with the Int overload of dpToPx and once with
        // the Float overload.
        val w = context.dpToPx(12).toInt()
        val h = context.dpToPx(12f).toInt()
        val circleBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val circleCanvas = Canvas(circleBitmap)
        val circlePaint = Paint()
        circlePaint.color = Color.BLACK
        circlePaint.style = Paint.Style.FILL
        // A centre of (6, 6) with radius 6 makes the black disc fill the whole 12 by 12 bitmap.
        circleCanvas.drawCircle(context.dpToPx(6f), context.dpToPx(6f), context.dpToPx(6f), circlePaint)
        val textSize = context.spToPx(12f)
        paint.textSize = textSize
        // The white count text starts 3 from the left edge with its baseline at 9, inside the
        // 12-sized disc.
        circleCanvas.drawText(text, context.dpToPx(3f), context.dpToPx(9f), paint)

        // The result is a 24 by 24 canvas. The goal image sits at its top-left corner, and
        // anything larger than the canvas is clipped.
        val resultBitmap = Bitmap.createBitmap(
            context.dpToPx(24).toInt(),
            context.dpToPx(24).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val resultCanvas = Canvas(resultBitmap)
        resultCanvas.drawBitmap(textBorder, 0F, 0F, null)
        // The disc is offset by (11, 12), so it overlaps the goal image toward the lower right.
        resultCanvas.drawBitmap(
            circleBitmap,
            context.dpToPx(11),
            context.dpToPx(12),
            null
        )
        return resultBitmap
    }

    /**
     * Icons are added in a fixed order: goals, own goals, yellow cards, red cards, then
     * substitution. For example, goals 3 and yellowCards 1 give [numbered badge 3, yellow card]. A
     * null name or shirt becomes "", and the role tag is translated through the Vocabulary.
     */
    internal fun toPlayerUiModel(player: PlayerItem) = PlayerUi(
        id = player.playerId.toString(),
        playerName = player.name ?: "",
        playerShirt = player.shirtNumber ?: "",
        playerIcons = ArrayList<PlayerIcon>().apply {
            // More than one goal collapses into a single badge showing the count. Exactly one goal
            // adds a single plain goal icon.
            if (player.goals > 1) {
                add(BitmapIcon(createNumberBadge(player.goals)))
            } else {
                // repeat adds nothing for a count of 0 or a negative count.
                repeat(player.goals) {
                    add(ImageIcon(R.drawable.ic_lineup_goal))
                }
            }

            // Own goals use the same goal drawable and badge as goals.
            if (player.ownGoals > 1) {
                add(BitmapIcon(createNumberBadge(player.ownGoals)))
            } else {
                repeat(player.ownGoals) {
                    add(ImageIcon(R.drawable.ic_lineup_goal))
                }
            }

            repeat(player.yellowCards) {
                add(CardIcon(R.drawable.ic_lineup_yellow_card))
            }

            repeat(player.redCards) {
                add(CardIcon(R.drawable.ic_lineup_red_card))
            }


            // A single substitution icon is added even when the player both came on and went off.
            if (player.isSubstitutedIn || player.isSubstitutedOut) {
                add(ImageIcon(R.drawable.ic_substitution))
            }
        },
        icon = player.icon,
        isSubstitute = player.isSubstitutedOut || player.isSubstitutedIn,
        subTime = player.subTime,
        subPlayer = player.subPlayerName,
        position = provider.translate(player.position.tag).standardText,
        optaTeamId = player.optaTeamId ?: "",
        teamId = player.teamId ?: "",
        selfUrl = player.selfUrl,
    )
}
