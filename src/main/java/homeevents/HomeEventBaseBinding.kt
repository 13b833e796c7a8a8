package homeevents

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.calendar.ui.HomeEventUI

/** Base of the home calendar's event card binding (app.databinding.HomeEventItemBinding): the card, its divider, its icon and the bound event. */
abstract class HomeEventBaseBinding(
    component: DataBindingComponent?,
    root: View,
    val rootView: ConstraintLayout,
    val bottomSpace: View,
    val imageView: ImageView,
) : ViewDataBinding(component, root, 0) {
    var homeEventUi: HomeEventUI? = null
}
