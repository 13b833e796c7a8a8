/*
 * Shows an event icon taken from the engine configuration, looked up by event type and a big or
 * mini weight. receiveSettings must be called before load, which throws otherwise, and reset drops
 * the settings again. loadIcon cancels any previous request, clears the bitmap, and resolves the
 * icon URL through the colour scheme before ImageLoader loads it into this view. A missing icon or
 * any error hides the view.
 */
package com.renrovo.divaandroidlib.components

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import diva.sdk.core.images.ImageLoader
import diva.sdk.core.logging.DivaLogger
import diva.sdk.core.services.ColorScheme
import diva.sdk.core.services.EngineHolder
import diva.sdk.core.utils.ViewVisibility
import diva.sdk.core.utils.ViewVisibility.VisibilityFader
import okhttp3.Call

class EventIconImageView : ImageView
{
    private var imageCall: Call? = null
    private var settings: EngineHolder? = null
    // Its enum name becomes the key suffix, so event type "x" with mini looks up "x_mini".
    private var weight = Weight.big
    private var eventType: String = ""

    enum class Weight
    {
        big,
        mini
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    fun reset()
    {
        // Besides cancelling, reset drops settings, so load throws until receiveSettings is called
        // again.
        imageCall?.cancel()
        imageCall = null
        this.setImageBitmap(null)
        this.settings = null
    }

    fun load(eventType: String, weight: Weight, colorScheme: ColorScheme?)
    {
        if (this.settings == null)
        {
            throw Exception("Must call receiveSettings() before call load()")
        }

        this.weight = weight
        this.eventType = eventType

        this.loadIcon(colorScheme)
    }

    private fun loadIcon(colorScheme: ColorScheme?)
    {
        // Without a configuration nothing happens, and the current image stays as it is.
        if (settings !== null && settings?.configuration() !== null)
        {
            if (imageCall != null)
            {
                imageCall?.cancel()
                imageCall = null
            }

            // Goes through the override below, so the view is hidden and then faded back in.
            this.setImageBitmap(null)

            try
            {
                // icon key is "<eventType>_<weight>"
                val icon = this.settings?.configuration()?.icons()?.find(this.eventType + "_" + this.weight.toString())
                if (icon === null)
                {
                    DivaLogger.log("missing icon for " + this.eventType + "_" + this.weight.toString())
                    ViewVisibility.hide(this)
                    return
                }
                // With a null colorScheme the loader is given a null URL.
                imageCall = ImageLoader.loadInto(this, colorScheme?.resolveUrl(icon.url()))
            }
            catch (e: Exception)
            {
                ViewVisibility.hide(this)
            }
        }
    }

    // Every bitmap change, including clearing, hides the view first and then fades it in.
    final override fun setImageBitmap(bitmap: Bitmap?)
    {
        ViewVisibility.setHidden(this, true)
        super.setImageBitmap(bitmap)
        VisibilityFader.fadeIn(this)
    }

    final fun receiveSettings(settings: EngineHolder)
    {
        this.settings = settings
    }
}
