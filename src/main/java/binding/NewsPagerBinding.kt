package binding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import me.relex.circleindicator.CircleIndicator3

/** The view binding of the news pager's layout (news_pager_view, merged into NewsPagerView). */
class NewsPagerBinding(
    private val rootView: View,
    val indicator: CircleIndicator3,
    val title: TextView,
    val pager: ViewPager2
) : ViewBinding {
    override fun getRoot(): View = rootView
}
