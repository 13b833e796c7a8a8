/*
 * Shows a player's biography as a heading and text in a scrolling view inside a refresh container.
 * The ViewModel comes from PlayerViewModelFactory, which reads the player from this fragment's
 * arguments, so the fragment needs arguments in the form PlayerArgsWriter writes.
 * createContentView builds the view binding by hand and wraps it in a BindingRefreshContainer.
 * showData casts contentView back to that container type to reach the binding.
 */
package app.player2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import app.home.base.BaseViewModel
import contentstate.ContentStateHost
import app.ui.fragments.BaseContentFragment
import app.databinding2.ContainerViewBinding
import app.teams.databinding.ScrollTextBinding
import app.ui.model.TitledText
import app.sections.state.BindingRefreshContainer
import androidx.viewbinding.ViewBindings
import com.jalleria.R

class PlayerBiographyFragment : BaseContentFragment<TitledText, ContainerViewBinding>() {

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): ContainerViewBinding {
        return ContainerViewBinding.inflate(inflater, parent)
    }

    override fun createDataViewModel(): BaseViewModel<TitledText> {
        // ViewModelProvider keeps one PlayerBiographyViewModel per fragment, so the factory runs
        // only when none exists yet, for example not again after a configuration change.
        return ViewModelProvider(this, PlayerViewModelFactory(this)).get(PlayerBiographyViewModel::class.java)
    }

    override fun createContentView(context: Context): ContentStateHost {
        // Inflated with no parent and not attached to one.
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.scroll_text, null, false)
        val subview1: TextView
        val subview2: TextView
        run {
            val id: Int = R.id.subtitle
            val view: View? = ViewBindings.findChildViewById(contentView, id)
            // A missing child view fails here with the resource name in the message, rather than
            // later as a null text view.
            subview1 = (view as TextView?)
                ?: throw NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(id))
        }
        run {
            val id: Int = R.id.title
            val view: View? = ViewBindings.findChildViewById(contentView, id)
            subview2 = (view as TextView?)
                ?: throw NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(id))
        }
        // The layout's root must be a NestedScrollView, or this cast throws ClassCastException.
        val contentBinding: ScrollTextBinding=ScrollTextBinding(
            contentView as NestedScrollView,
            subview1,
            subview2
        )
        val container: BindingRefreshContainer<ScrollTextBinding> = BindingRefreshContainer(context, contentBinding)
        // The biography is static content, so pull-to-refresh is turned off.
        container.contentRefreshLayout?.isEnabled= false
        return container

    }

    @Suppress("UNCHECKED_CAST")
    override fun showData(data: TitledText) {
        // The translated heading and the biography text from the ViewModel are written into the
        // binding's two text views.
        val text = data as TitledText?
        if (text != null) {
            (contentView as BindingRefreshContainer<ScrollTextBinding>).content.subtitleText.text = text.title
            (contentView as BindingRefreshContainer<ScrollTextBinding>).content.titleText.text = text.text
       }
    }
}
