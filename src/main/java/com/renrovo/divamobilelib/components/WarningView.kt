/*
 * A banner with an optional image and a text message, driven by the warning events of the UI
 * service found through the modules provider. An event with a message shows the banner, and one
 * that is null or has no message hides it. showMessageFor hides it again after a delay, and
 * hideToken makes sure only the most recent call's timer can hide it. The layout is inflated
 * hidden when the context is attached, and disposal hides it too.
 */
package com.renrovo.divamobilelib.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.extensions.findViewInScreen
import com.renrovo.divamobilelib.ui.ModularConstraintLayout
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ServiceLocator

class WarningView : ModularConstraintLayout {
    //region Constructors
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    //endregion

    //region privates
    private val divaWarningImage by findViewInScreen<CachedImageView>(R.id.diva_warning_image)
    private val divaWarningText by findViewInScreen<FontTextView>(R.id.diva_warning_text)
    private var hideToken = 0
    //endregion

    //region internal methods
    override fun clearDisposables() {
        // The banner is hidden before the subscriptions are released, so no warning stays on
        // screen after disposal.
        this.visibility = View.GONE
        super.clearDisposables()
    }

    override fun onAttachContext(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.diva_warning_view, this)
        this.visibility = View.GONE
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        // Events shown through this subscription always use the default duration of
        // showMessageFor.
        addDisposable(modulesProvider.uiService.warningVisibleEvent.subscribe(this) {
            if (it == null || it.message.isNullOrEmpty()) {
                hide()
            } else if (!it.message.isNullOrEmpty()) {
                showMessageFor(it.imgRes, it.message)
            }
        })
    }
    //endregion

    //region publics
    fun hide() {
        this.visibility = View.GONE
    }

    fun showMessage(imageRes: Int?, message: String) {

        imageRes?.let {
            // CachedImageView turns transparent and fades in when given a resource.
            divaWarningImage.setBackgroundResource(it)
            divaWarningImage.visibility = View.VISIBLE
        } ?: run {
            // Without an image the background is removed and the image takes no space.
            divaWarningImage.background = null
            divaWarningImage.visibility = View.GONE
        }

        divaWarningText.text = message

        // Shown this way, without showMessageFor, the banner stays until hide() is called or a new
        // event arrives.
        this.visibility = View.VISIBLE
    }

    fun showMessageFor(imageRes: Int?, message: String, time: Long = 2000) {
        showMessage(imageRes, message)
        // Each call invalidates the timers set before it. Shown at 0 and again at 1500, the first
        // timer fires at 2000 and finds the token has changed, so the banner hides only at 3500. A
        // direct hide() does not change the token.
        val token = ++hideToken
        BackgroundExecutor.mainHandler.postDelayed({ if (token == hideToken) hide() }, time)
    }
    //endregion
}
