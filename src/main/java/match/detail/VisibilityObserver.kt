/*
 * Shows the fragment's optional view only when the observed value is true, hides it for false or
 * null, then requests insets again.
 */
package match.detail

import android.view.View
import androidx.lifecycle.Observer
import com.jalleria.peltavio.PeltaVioFragment

class VisibilityObserver(
    private val fragment: PeltaVioFragment,
    private val view: View
) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        val visibility = if (value == true) View.VISIBLE else View.GONE
        fragment.binding.optionalView?.visibility = visibility
        view.requestApplyInsets()
    }
}
