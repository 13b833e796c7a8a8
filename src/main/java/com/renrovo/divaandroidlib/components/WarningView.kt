/*
 * Shows a warning banner from the engine's warning provider. The layout is inflated hidden, and
 * each warning change either hides the banner when the message is null or empty, or shows the icon
 * and text for two seconds. hideToken makes sure only the latest timed show can hide the banner
 * when its delay ends.
 */
package com.renrovo.divaandroidlib.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import diva.sdk.core.AppResources
import diva.sdk.core.DivaEngine
import diva.sdk.core.utils.MainThreadHandler
import diva.sdk.core.views.DivaView
import kotlinx.android.synthetic.main.diva_warning.view.*

class WarningView : DivaView
{
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    // Hides the banner before the base class disposes it.
    override fun dispose()
    {
        this.visibility = View.GONE
        super.dispose()
    }

    override fun initView(context: Context)
    {
        LayoutInflater.from(context).inflate(AppResources.layout.diva_warning, this)
        this.visibility = View.GONE
    }

    override fun attachEngine(divaEngine: DivaEngine)
    {
        // The new subscription is added to disposables alongside any earlier ones.
        disposables = disposables + divaEngine.warningProvider().warningChange().subscribe(this) {
            if (it === null || it.message().isNullOrEmpty())
            {
                this.hide()
            }
            else if (!it.message().isNullOrEmpty())
            {
                showTimed(it.iconResource(), it.message())
            }
        }
    }

    fun hide()
    {
        this.visibility = View.GONE
    }

    // Without an icon id the image is cleared and set to GONE, so only the text shows.
    fun show(iconId: Int?, message: String)
    {
        if (iconId !== null)
        {
            diva_warning_image.setBackgroundResource(iconId)
            diva_warning_image.visibility = View.VISIBLE
        }
        else
        {
            diva_warning_image.background = null
            diva_warning_image.visibility = View.GONE
        }

        diva_warning_text.text = message
        this.visibility = View.VISIBLE
    }

    fun showTimed(iconId: Int?, message: String, duration: Long = 2000)
    {
        show(iconId, message)
        // Example: calls at 0 ms and 1000 ms get tokens 1 and 2, the first delayed check at 2000
        // ms sees 2 and does nothing, and the banner hides at 3000 ms.
        val token = ++hideToken
        MainThreadHandler.MainThread.postDelayed({ if (token == hideToken) hide() }, duration)
    }

    // Only showTimed increments it, and hide() leaves it unchanged.
    private var hideToken = 0
}
