/*
 * Turns the language-to-URL map from reloadTrack into a player track for the selected language.
 * The match details ride along in the track's extras, and the track is set on the player. Nothing
 * happens if the map has no non-empty URL for that language.
 */
package app.radio

import track.TrackEntity

internal class TrackSelectionHandler(private val viewModel: RadioLanguageViewModel, private val match: AudioMatchEntity) : (Map<String, String>) -> Unit {
  override fun invoke(langUrls: Map<String, String>) {
    val language = viewModel.languageOptions.value?.selectedLanguage?.locale?.language.orEmpty()
    val audioUrl = langUrls[language]
    if (!audioUrl.isNullOrEmpty()) {
      // The id comes from the slug's hash, so every language of one match gets the same id.
      val track = TrackEntity(match.matchSlug.hashCode().toLong(), audioUrl, "${match.homeTeamName} - ${match.awayTeamName}", "${match.competitionName} ${match.seasonDates}").apply {
        this.extras["track_lang"] = language
        this.extras["match_slug"] = match.matchSlug
        this.extras["track_home_team_logo"] = match.homeTeamLogo.orEmpty()
        this.extras["track_away_team_logo"] = match.awayTeamLogo.orEmpty()
        this.extras["home_team_name"] = match.homeTeamName
        this.extras["away_team_name"] = match.awayTeamName
        this.extras["track_competition_name"] = match.competitionName
        this.extras["track_venue_name"] = match.venueName
        this.extras["track_season_dates"] = match.seasonDates
        this.extras["track_competition_info"] = match.competitionInfo
        this.extras["track_video_id"] = match.liveAudioVideoId
        this.extras["track_video_slug"] = match.liveAudioVideoSlug
        // Keeps every URL as key::url pairs joined by ||||, e.g. en::a||||it::b.
        this.extras["track_lang_urls"] = langUrls.entries.joinToString("||||") { "${it.key}::${it.value}" }
        this.extras["track_match_opta_id"] = match.optaId
      }
      viewModel.player.setTrack(track)
    }
  }
}
