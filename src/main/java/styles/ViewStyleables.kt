package styles

import com.jalleria.R

/** The styleable attribute sets the teams part's custom views read, under the names they use. */
object ViewStyleables {
    /** PlayerListView: 0 the row's background, 1 the names' and number's colour. */
    val playerListItem: IntArray get() = R.styleable.PlayerListView
}
