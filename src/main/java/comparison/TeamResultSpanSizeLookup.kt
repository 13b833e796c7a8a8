package comparison

import androidx.recyclerview.widget.GridLayoutManager

/** The two-column grid of a side's results (TeamPageResultItemView in landscape): the title row spans both columns. */
class TeamResultSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = if (position == 0) 2 else 1
}
