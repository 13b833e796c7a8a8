/*
 * Full-page error state: inflates its layout, binds the needed children by id, and fills the
 * buttons and a two-part message with translated texts. The try-again button calls
 * refreshListener, which callers replace after construction. The click reads the property at click
 * time, so a later assignment takes effect. Error messages only change the error text, while the
 * show, hide and refresh calls do nothing here.
 */
package com.galvimex.coreui.views

import com.jalleria.R
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.home.base.ConnectionErrorMessage
import app.home.base.ErrorMessage
import app.home.base.ErrorMessage2
import errorstate.ContentStateView as ListStateBase
import app.sections.state.LoadedListState
import app.sections.state.TypefaceSpan
import databinding.PageErrorBinding
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.component.inject
import translation.model.Vocabulary

class PageErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs, DEFAULT_VALUE), ListStateBase, LoadedListState, KoinComponent {
    /**
     * Resolved lazily through getKoin, so the global Koin container must be started before this
     * view is constructed, since init looks up texts.
     */
    private val vocabulary: Vocabulary by inject()

    override var refreshListener: () -> Unit = {}
    private val binding: PageErrorBinding

    override fun onHide() {
    }

    override fun setContentTranslation(y: Float) {
        binding.layout.translationY = y
    }

    override fun onShow() {
    }

    /**
     * Makes injection always go through the global Koin instance.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun setErrorMessage(errorMessage: ErrorMessage) {
        // Any other ErrorMessage type leaves the current text as it was.
        when (errorMessage) {
            is ConnectionErrorMessage -> binding.errorMessage.setText(vocabulary.translate("jcom_noInternetConnection").standardText)
            is ErrorMessage2 -> binding.errorMessage.setText(errorMessage.message)
            else -> {
                // do nothing
            }
        }
    }

    override fun setErrorRefreshing(isEnabled: Boolean) {
    }

    init {
        // Inflated without attaching so the root can be added here and then cast to the
        // NestedScrollView the binding expects; any other root type throws ClassCastException.
        binding = LayoutInflater.from(context).inflate(R.layout.view_page_error, this, false).let { view ->
            addView(view)

            // Construction fails with the resource name of any missing id. The two image views are
            // only checked for presence and are not kept.
            fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            val btnRootBack = requireChild<TextView>(R.id.button_page_error_root_back)
            requireChild<ImageView>(R.id.error_image)
            val layout = requireChild<ConstraintLayout>(R.id.error_layout)
            val errorMessage = requireChild<TextView>(R.id.error_message)
            requireChild<ImageView>(R.id.img_page_error)
            val message = requireChild<TextView>(R.id.message_page_error)
            val btnTryAgain = requireChild<TextView>(R.id.button_page_error_try_again)

            PageErrorBinding(
                rootView = view as NestedScrollView,
                btnRootBack = btnRootBack,
                layout = layout,
                errorMessage = errorMessage,
                message = message,
                btnTryAgain = btnTryAgain,
            )
        }

        binding.btnTryAgain.text = vocabulary.translate("jcom_refresh").standardText

        binding.btnRootBack.text = vocabulary.translate("jcom_back").standardText

        binding.btnTryAgain.setOnClickListener {
            refreshListener()
        }
        // The first part is set in the bold font and the second in the regular one, joined by a
        // line break. The !! makes construction throw if either font cannot be loaded.
        val errorMessagePart1 = SpannableString(vocabulary.translate("jcom_errorMessage").standardText).apply {
            setSpan(TypefaceSpan(ResourcesCompat.getFont(context, R.font.beausitesclassicbold)!!), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val errorMessagePart2 = SpannableString(vocabulary.translate("jcom_tryRefresh").standardText).apply {
            setSpan(TypefaceSpan(ResourcesCompat.getFont(context, R.font.beausitesclassicregular)!!), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.message.text = TextUtils.concat(errorMessagePart1, "\n", errorMessagePart2)
    }

    companion object {
        /**
         * Passed as defStyleAttr, so no theme style attribute supplies defaults.
         */
        const val DEFAULT_VALUE = 0
    }
}
