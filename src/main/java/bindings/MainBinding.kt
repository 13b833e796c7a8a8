package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.jalleria.splash.SplashView

/** View binding of layout main (MainClubActivity): the root and the splash over the nav host. */
class MainBinding(private val rootView: ConstraintLayout, val splashView: SplashView) : ViewBinding {
    override fun getRoot(): View = rootView
}
