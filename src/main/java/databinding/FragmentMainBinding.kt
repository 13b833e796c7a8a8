package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import com.jalleria.home.menu.MenuView
import toolbar.ToolbarBinding

/** The views of the main screen (layout fragment_main), as MainFragment.createViewBinding finds them. */
class FragmentMainBinding(
    val rootView: DrawerLayout,
    val menu: MenuView,
    val drawerLayout: DrawerLayout,
    val secondaryMenu: MenuView,
    val facebook: ImageView,
    val instagram: ImageView,
    val logoFirst: ImageView,
    val logoSecond: ImageView,
    val toolbar: ToolbarBinding,
    val menuView: ConstraintLayout,
    val navHostContainer: FragmentContainerView,
    val privacyPolicy: TextView,
    val threads: ImageView,
    val tikTok: ImageView,
    val twitter: ImageView,
    val twitch: ImageView,
    val youtube: ImageView
) : J0.a_2 {
    override fun b(): View = rootView
}
