package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View binding of view_player_list_item (PlayerListView looks its views up itself and builds this). */
class Response(
    private val rootView: View,
    val background: View,
    val firstName: TextView,
    val lastName: TextView,
    val number: TextView,
    val photo: ImageView,
    val role: TextView,
    val shop: ImageView,
    val social: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
