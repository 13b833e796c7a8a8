/*
 * Shows a competition's standings: a title, a list of standings rows and a see-more button. The
 * init checks the three children, builds the binding and sets the button's translated label and
 * click handler. Each non-null item assignment sets the uppercased title and puts a new adapter on
 * the list, filled with one content item per standings entry. The button reports the current
 * item's competition ID to seeMoreClickListener.
 */
package com.jalleria.home.calendar.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.calendar.ui.CalendarStandingsUi
import app.dispatch2.PooledDispatcher
import app.fragments.ContentItem
import app.injection.CompetitionClickListener
import translation.model.Vocabulary
import com.jalleria.home.R
import app.databinding.ButtonRecyclerBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

private fun <T : View> View.requireChild(@IdRes id: Int): T =
    findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class CalendarStandingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    private val binding: ButtonRecyclerBinding
    private val vocabulary: Vocabulary by inject()

    var seeMoreClickListener: CompetitionClickListener? = null

    var item: CalendarStandingsUi? = null
        set(value) {
            field = value
            value?.also { currentItem ->
                binding.apply {
                    // Uses the device's default locale, so casing follows that locale's rules.
                    title.text = currentItem.title.uppercase(Locale.getDefault())
                    // A fresh adapter is created on every assignment instead of being reused, so
                    // the list is replaced whole each time.
                    val pool = PooledDispatcher(false)
                    recyclerView.adapter = pool
                    pool.submitList(
                        currentItem.standings.map { standings ->
                            ContentItem(standings)
                        }
                    )
                }
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.calendar_standings, this)

        val button = requireChild<Button>(R.id.button)
        val recyclerView = requireChild<RecyclerView>(R.id.recyclerView)
        val title = requireChild<TextView>(R.id.title)

        binding = ButtonRecyclerBinding(this, button, recyclerView, title)

        binding.button.text = vocabulary.find("jcom_seeMore").value
        // Reads item and the listener at click time, so a click with no item or no listener does
        // nothing.
        binding.button.setOnClickListener { item?.let { seeMoreClickListener?.onCompetitionSelected(it.competitionId) } }
    }
}
