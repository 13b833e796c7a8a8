package com.renrovo.divamobilelib.ui.AdditionalInfo

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.renrovo.divacorelib.pushengine.PlayByPlay
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The commentary list's diff: a row is rebound when the neighbour state its timeline connectors and
 * next label read changes, not only when its own flags do.
 */
class CommentaryAdapterTest {

    private fun row(id: String, disabled: Boolean = false) =
        CommentaryAdapter.CommentaryItem(PlayByPlay(id, Date(0), null, null, null), isDisabled = disabled)

    private fun changedRows(old: List<CommentaryAdapter.CommentaryItem>, new: List<CommentaryAdapter.CommentaryItem>): List<Int> {
        val changed = mutableListOf<Int>()
        DiffUtil.calculateDiff(CommentaryAdapter.CommentaryDiffCallback(old, new)).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
            override fun onChanged(position: Int, count: Int, payload: Any?) { changed += position until position + count }
        })
        return changed.sorted()
    }

    @Test
    fun neighboursOfAChangedOrAppendedRowAreRebound() {
        // The old last row gains a right connector and loses its next label when a row follows it.
        assertEquals(listOf(1), changedRows(listOf(row("a"), row("b")), listOf(row("a"), row("b"), row("c"))))
        // A row that turns disabled shows the next label on the row above it.
        assertEquals(listOf(0, 1), changedRows(listOf(row("a"), row("b"), row("c")), listOf(row("a"), row("b", true), row("c"))))
    }
}
