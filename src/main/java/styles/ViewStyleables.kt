package styles

import com.jalleria.R

/** The styleable attribute sets the teams screens' custom views read, under the names they use. */
object ViewStyleables {
    /** PlayerListView: 0 the row's background, 1 the names' and number's colour. */
    val playerListItem: IntArray get() = R.styleable.PlayerListView
    /** StaffListView: 0 the row's background, 1 the names' and role's colour. */
    val staffListItem: IntArray get() = R.styleable.StaffListView
    /** CircularStatView: 0 the ring's background colour, 1 the label's inset, 2 half ring, 4 progress colour, 5 stroke width, 6 start angle. */
    val circularStatAttributes: IntArray get() = R.styleable.CircularStatView
}
