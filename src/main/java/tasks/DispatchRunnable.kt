/*
 * Sets a ViewPager2's current page when run. Whatever the variant, run casts dataOrRunnable to
 * ViewPager2 and contextOrUrl to a nullable Bundle.
 */
package tasks

import android.content.Context
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2

// Runs one of several small tasks, selected by variant.
class DispatchRunnable(
    private val variant: Int,
    private val dataOrRunnable: Any?,
    private val contextOrUrl: Any?,
) : Runnable {

    constructor(context: Context, applicationId: String) : this(3, applicationId, context)

    override fun run() {
        when (variant) {
            else -> {
                // A null bundle, or one without "currentTeamTab", selects page 0.
                val pager = dataOrRunnable as ViewPager2
                val bundle = contextOrUrl as Bundle?
                pager.currentItem = bundle?.getInt("currentTeamTab") ?: 0
            }
        }
    }
}
