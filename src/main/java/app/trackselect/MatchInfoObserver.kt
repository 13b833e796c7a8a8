/*
 * Observer that renders the match shown in the sheet: badges, a two-line title, competition and
 * venue. A null match closes the sheet instead, so clearing the match in the view model dismisses
 * it.
 */
package app.trackselect

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.lansavia.BindingAdapters
import app.radio.AudioMatchEntity
import com.jalleria.R

class MatchInfoObserver(
    private val fragment: MatchSheetFragment,
    private val homeBadgeView: ImageView,
    private val awayBadgeView: ImageView,
    private val matchTitleView: TextView,
    private val competitionInfoView: TextView,
    private val venueNameView: TextView
) : Observer<AudioMatchEntity?> {

    override fun onChanged(audioMatch: AudioMatchEntity?) {
        if (audioMatch == null) {
            // No match, dismiss the sheet
            fragment.dismiss()
        } else {
            // There is a match. Render it!

            BindingAdapters.loadImage(homeBadgeView, audioMatch.homeTeamLogo, R.drawable.ic_blank_team_logo)
            // Both badges pass the same blank team logo resource as the third argument to
            // loadImage.
            BindingAdapters.loadImage(awayBadgeView, audioMatch.awayTeamLogo, R.drawable.ic_blank_team_logo)
            // Puts home and away on separate lines, e.g. "Home FC" and "Away FC" become "Home
            // FC\nAway FC".
            matchTitleView.text = String.format("%s\n%s", audioMatch.homeTeamName, audioMatch.awayTeamName)
            competitionInfoView.text = audioMatch.competitionInfo
            venueNameView.text = audioMatch.venueName
        }
    }

}
