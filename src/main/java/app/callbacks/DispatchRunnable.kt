package app.callbacks

import app.calendar.ui.CalendarCompetitionsUi
import com.jalleria.home.calendar.views.CalendarCompetitionsView
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.jalleria.home.news.HomeNewsViewModel
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import com.jalleria.home.HomeFragment

/**
 * Runs one queued callback chosen by type. Each type expects its own target and payload classes,
 * and a mismatched pair throws ClassCastException when run() executes.
 */
class DispatchRunnable(
    val type: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    override fun run() {
        when (type) {
            12 -> {
                // the competitions cell's pages are in: open the one kept in its state, else the initial competition
                val view = target as CalendarCompetitionsView
                val data = payload as CalendarCompetitionsUi
                val id = view.state?.get(CalendarCompetitionsView.SELECTED_COMPETITION_KEY) ?: data.initialCompetition?.id
                val index = data.competitions.indexOfFirst { it.entity.id == id }
                if (index >= 0) view.binding.viewPager.setCurrentItem(index, false)
            }
            11 -> {
                val fragment: Fragment = target as HomeFragment
                val viewPager = payload as ViewPager2
                if (fragment.activity != null) {
                    viewPager.requestTransform()
                }
            }
            else -> {
                // Every type not matched above ends up here. A null Editable becomes the string
                // "null" through toString().
                val viewModel = target as HomeNewsViewModel
                val text = payload as Editable?
                viewModel.titleRelay.value = text.toString()
            }
        }
    }
}
