/*
 * Rx Action that emits ActionEvent.HIDE on the view model's hideEvent each time it runs.
 */
package purchase.helper

import app.liveevent.ActionEvent
import com.jalleria.inapppurchase.PurchaseViewModel
import io.reactivex.rxjava3.functions.Action

class HideActionRunnable(
    private val viewModel: PurchaseViewModel,
) : Action {

    override fun run() {
        viewModel.hideEvent.emit(ActionEvent.HIDE)
    }

}
