/*
 * Holds one match's display-ready values as immutable properties implementing Match: scores,
 * penalty scores, team names, logos, competition, venue, date, status text and state flags.
 * Equality, hashing and the string form are written out by hand over every constructor value plus
 * the private time field. Two instances are therefore equal exactly when all of these values
 * match, like a data class.
 */
package app.match

/**
 * competitionCode and tba are private and not part of Match, yet they still take part in equals,
 * hashCode and toString, so two matches differing only there are unequal.
 */
class MatchUiImpl(
  override val id: String,
  override val homeTeamScore: String,
  override val homeTeamPenaltyScore: String,
  override val homeTeamName: String,
  override val homeTeamShortName: String?,
  override val awayTeamScore: String,
  override val awayTeamPenaltyScore: String,
  override val awayTeamName: String,
  override val awayTeamShortName: String?,
  override val homeTeamLogo: String?,
  override val awayTeamLogo: String?,
  override val competitionInfo: String,
  private val competitionCode: String,
  override val series: String,
  override val seasonId: String,
  override val venue: String,
  override val formattedDate: String,
  override val matchStatusLabel: String,
  override val matchMinute: String,
  override val isPenaltyVisible: Boolean,
  override val isPositiveResult: Boolean,
  override val penaltyResult: String,
  override val isPreMatch: Boolean,
  override val isFinished: Boolean,
  override val isLive: Boolean,
  private val tba: Boolean,
  override val hasMatchRoom: Boolean,
  override val matchSlug: String?,
) : Match {
  private val time: String = ""

  /**
   * Compares field by field and returns false at the first difference. Nullable fields use == so
   * that two nulls count as equal. The class is final, so the is check admits only MatchUiImpl
   * instances.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MatchUiImpl) return false

    if (id != other.id) return false
    if (homeTeamScore != other.homeTeamScore) return false
    if (homeTeamPenaltyScore != other.homeTeamPenaltyScore) return false
    if (homeTeamName != other.homeTeamName) return false
    if (homeTeamShortName != other.homeTeamShortName) return false
    if (awayTeamScore != other.awayTeamScore) return false
    if (awayTeamPenaltyScore != other.awayTeamPenaltyScore) return false
    if (awayTeamName != other.awayTeamName) return false
    if (awayTeamShortName != other.awayTeamShortName) return false
    if (homeTeamLogo != other.homeTeamLogo) return false
    if (awayTeamLogo != other.awayTeamLogo) return false
    if (competitionInfo != other.competitionInfo) return false
    if (competitionCode != other.competitionCode) return false
    if (series != other.series) return false
    if (seasonId != other.seasonId) return false
    if (venue != other.venue) return false
    if (formattedDate != other.formattedDate) return false
    if (time != other.time) return false
    if (matchStatusLabel != other.matchStatusLabel) return false
    if (matchMinute != other.matchMinute) return false
    if (isPenaltyVisible != other.isPenaltyVisible) return false
    if (isPositiveResult != other.isPositiveResult) return false
    if (penaltyResult != other.penaltyResult) return false
    if (isPreMatch != other.isPreMatch) return false
    if (isFinished != other.isFinished) return false
    if (isLive != other.isLive) return false
    // tba has no public accessor, so it is read directly from the other instance here.
    if (tba != other.tba) return false
    if (hasMatchRoom != other.hasMatchRoom) return false
    if (matchSlug != other.matchSlug) return false

    return true
  }

  /**
   * Folds the same fields as equals, in the same order, so equal instances always get equal
   * hashes. Each step multiplies by 31 and adds the next hash, and Int overflow silently wraps.
   * For example, id hash 2 and homeTeamScore hash 5 give 31*2+5=67 after the second step.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + homeTeamScore.hashCode()
    result = 31 * result + homeTeamPenaltyScore.hashCode()
    result = 31 * result + homeTeamName.hashCode()
    // A null short name contributes 0, so null and an actual value usually give different hashes.
    result = 31 * result + (homeTeamShortName?.hashCode() ?: 0)
    result = 31 * result + awayTeamScore.hashCode()
    result = 31 * result + awayTeamPenaltyScore.hashCode()
    result = 31 * result + awayTeamName.hashCode()
    result = 31 * result + (awayTeamShortName?.hashCode() ?: 0)
    result = 31 * result + (homeTeamLogo?.hashCode() ?: 0)
    result = 31 * result + (awayTeamLogo?.hashCode() ?: 0)
    result = 31 * result + competitionInfo.hashCode()
    result = 31 * result + competitionCode.hashCode()
    result = 31 * result + series.hashCode()
    result = 31 * result + seasonId.hashCode()
    result = 31 * result + venue.hashCode()
    result = 31 * result + formattedDate.hashCode()
    result = 31 * result + time.hashCode()
    result = 31 * result + matchStatusLabel.hashCode()
    result = 31 * result + matchMinute.hashCode()
    // Booleans add 1 for true and 0 for false, so flipping one flag changes the hash.
    result = 31 * result + (if (isPenaltyVisible) 1 else 0)
    result = 31 * result + (if (isPositiveResult) 1 else 0)
    result = 31 * result + penaltyResult.hashCode()
    result = 31 * result + (if (isPreMatch) 1 else 0)
    result = 31 * result + (if (isFinished) 1 else 0)
    result = 31 * result + (if (isLive) 1 else 0)
    result = 31 * result + (if (tba) 1 else 0)
    result = 31 * result + (if (hasMatchRoom) 1 else 0)
    result = 31 * result + (matchSlug?.hashCode() ?: 0)
    return result
  }

  /**
   * Lists every field, including the private ones, for logging and debugging. tba is printed under
   * the label isTBA.
   */
  override fun toString(): String {
    return "MatchUiImpl(id=$id, homeTeamScore=$homeTeamScore, homeTeamPenaltyScore=$homeTeamPenaltyScore, " +
        "homeTeamName=$homeTeamName, homeTeamShortName=$homeTeamShortName, awayTeamScore=$awayTeamScore, " +
        "awayTeamPenaltyScore=$awayTeamPenaltyScore, awayTeamName=$awayTeamName, awayTeamShortName=$awayTeamShortName, " +
        "homeTeamLogo=$homeTeamLogo, awayTeamLogo=$awayTeamLogo, competitionInfo=$competitionInfo, " +
        "competitionCode=$competitionCode, series=$series, seasonId=$seasonId, venue=$venue, " +
        "formattedDate=$formattedDate, time=$time, matchStatusLabel=$matchStatusLabel, matchMinute=$matchMinute, " +
        "isPenaltyVisible=$isPenaltyVisible, isPositiveResult=$isPositiveResult, penaltyResult=$penaltyResult, " +
        "isPreMatch=$isPreMatch, isFinished=$isFinished, isLive=$isLive, isTBA=$tba, hasMatchRoom=$hasMatchRoom, " +
        "matchSlug=$matchSlug)"
  }
}
