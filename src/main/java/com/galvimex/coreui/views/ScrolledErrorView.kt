/*
 * Error state that sits in a pull-to-refresh layout. Pulling down or tapping the message area
 * calls refreshListener, and setErrorRefreshing drives the spinner. The inflated root is itself
 * the SwipeRefreshLayout, so rootView and refreshLayout in the binding are the same object.
 * Translated or supplied error text goes into the message view, whose colour comes from the styled
 * attributes.
 */
package com.galvimex.coreui.views

import com.jalleria.R
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.home.base.ConnectionErrorMessage
import app.home.base.ErrorMessage
import app.home.base.ErrorMessage2
import app.livedata.applyRefreshColors
import errorstate.ContentStateView as ListStateBase
import app.sections.state.LoadedListState
import databinding.ScrolledErrorBinding
import org.koin.core.context.GlobalContext
import translation.model.Vocabulary

class ScrolledErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs, R.attr.scrolledErrorViewStyle), ListStateBase, LoadedListState {
    override var refreshListener: () -> Unit = {}
    private val binding: ScrolledErrorBinding

    override fun onHide() {
    }

    override fun setContentTranslation(y: Float) {
        binding.layout.translationY = y
    }

    override fun onShow() {
    }

    override fun setErrorMessage(errorMessage: ErrorMessage) {
        // Types other than the two handled leave the text unchanged.
        when (errorMessage) {
            is ConnectionErrorMessage -> binding.message.setText(GlobalContext.get().get<Vocabulary>().translate("jcom_noInternetConnection").text)
            is ErrorMessage2 -> binding.message.setText(errorMessage.message)
        }
    }

    val refreshLayout: SwipeRefreshLayout get() = binding.refreshLayout

    override fun setErrorRefreshing(isEnabled: Boolean) {
        binding.refreshLayout.isRefreshing = isEnabled
    }

    init {
        // The root is added here after inflating without attaching, and requireChild stops
        // construction with the name of any missing id.
        binding = LayoutInflater.from(context).inflate(R.layout.view_scrolled_error, this, false).let { view ->
            addView(view)

            fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            val layout = requireChild<LinearLayout>(R.id.error_layout)
            val message = requireChild<TextView>(R.id.error_message)

            ScrolledErrorBinding(
                rootView = view as SwipeRefreshLayout,
                layout = layout,
                message = message,
                refreshLayout = view,
            )
        }

        binding.layout.setOnClickListener {
            refreshListener()
        }

        // The lambda reads refreshListener when the refresh fires, so a listener set after
        // construction is used.
        binding.rootView.setOnRefreshListener { refreshListener() }
        binding.rootView.applyRefreshColors()

        attrs?.let {
            // When the XML omits the colour at index 1, the default style attribute and the
            // fallback style supply it, and black is used if neither does. Views built without
            // attributes keep the text colour they were inflated with.
            context.obtainStyledAttributes(it, R.styleable.ScrolledErrorView, R.attr.scrolledErrorViewStyle, R.style.Body1_Dark_Extended).apply {
                binding.message.setTextColor(getColor(1, Color.BLACK))
                recycle()
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
