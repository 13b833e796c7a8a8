package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View binding of view_staff_list_item (StaffListView looks its views up itself and builds this). */
class StaffListBinding(
    private val rootView: View,
    val background: View,
    val firstName: TextView,
    val lastName: TextView,
    val role: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
