/*
 * Shows a standings placeholder. It inflates the layout into this frame, checks the two column
 * sections and two text views, then fills them with fixed column labels and a translated title and
 * unavailable message looked up from the vocabulary.
 */
package com.jalleria.home.calendar.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import translation.model.Vocabulary
import com.jalleria.home.R
import app.databinding.CalendarSectionBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CalendarStandingsPlaceholderView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0), KoinComponent {
    private val vocabulary: Vocabulary by inject()

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.calendar_standings_placeholder, this, false)
        addView(root)

        // Local helper that throws with the missing view's resource name, the same check the other
        // views use.
        fun <T : View> View.requireChild(@IdRes id: Int): T =
            findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        val standingsColumn = CalendarSectionBinding.bind(root.requireChild(R.id.standings_column))
        val clubColumn = CalendarSectionBinding.bind(root.requireChild(R.id.club_column))
        val status = root.requireChild<TextView>(R.id.status_textview)
        val title = root.requireChild<TextView>(R.id.title)
        standingsColumn.title.text = "1"
        clubColumn.title.text = "4"
        // Both strings are looked up only once, in init.
        title.text = vocabulary.find("jcom_standings").value
        status.text = vocabulary.find("jcom_standingsNotAvailable").value
    }
}
