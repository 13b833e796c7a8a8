/*
 * Reacts to a switch by storing the checked state on the fragment's view model and giving two
 * bound views a matching background drawable.
 */
package purchase.helper

import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.jalleria.inapppurchase.InAppPurchaseFragment

class BackgroundToggleListener(
    private val fragment: InAppPurchaseFragment,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
        with(fragment) {
            with(viewModel) {
                isBackgroundEnabled = z
            }
            with(binding) {
                // Both views get the same drawable id, picked by the checked state and resolved
                // through requireContext, which throws if the fragment is not attached.
                firstView.background = ContextCompat.getDrawable(
                    requireContext(), if (z) 2131231909 else 2131231910
                )
                secondView.background = ContextCompat.getDrawable(
                    requireContext(), if (z) 2131231909 else 2131231910
                )
            }
        }
    }

}
