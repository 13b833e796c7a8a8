/*
 * Shows the icon for a play-by-play event type in a big or mini variant, looked up in the custom
 * play-by-play entries of received settings. receiveSettings must come first, and load then stores
 * the type and size and calls loadIcon. loadIcon cancels any earlier request, blanks the view and
 * downloads the icon through HttpUtils. clear() cancels, blanks and drops the settings, so
 * receiveSettings is needed again before the next load.
 */
package com.renrovo.divamobilelib.components

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import app.defaults.findCustomPlayByPlay
import app.logging4.AppLogger
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.utils.ViewAnimations
import okhttp3.Call

class EventIconImageView : ImageView {
    //region constructors
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    //endregion

    //region publics
    fun clear() {
        call?.cancel()
        call = null
        setImageBitmap(null)
        settings = null
    }

    fun load(eventType: String, weight: EventIconSize, tags: TemplateTags?) {
        // Passing null to receiveSettings counts as never having called it.
        if (settings == null)
            throw Exception("Must call receiveSettings() before call load()")

        this.size = weight
        this.eventType = eventType
        loadIcon(tags)
    }

    fun receiveSettings(settings: SettingClean?) {
        this.settings = settings
    }

    override fun setImageBitmap(bm: Bitmap?) {
        ViewAnimations.makeTransparent(this, true)
        // Each bitmap change, including clearing to null, turns the view transparent and then
        // fades it in.
        super.setImageBitmap(bm)
        ViewAnimations.fadeIn(this)
    }
    //endregion

    //region privates
    private var settings: SettingClean? = null
    private var call: Call? = null
    private var size: EventIconSize = EventIconSize.big
    private var eventType: String = ""

    private fun loadIcon(tags: TemplateTags?) {

        if (settings == null)
            return

        // if there is a pending call, cancel it
        call?.cancel()
        call = null

        // clear the current bitmap, if any
        setImageBitmap(null)

        /// try load bitmap
        try {
            val settings = settings!!
            // The lookup key is the event type, an underscore and the enum constant name, so
            // "goal" in big size looks up "goal_big".
            val icon = settings.customPlayByPlay.findCustomPlayByPlay(eventType + "_" + size)
            if (icon == null) {
                AppLogger.logDebug("missing icon for " + eventType + "_" + size)
                // A missing icon is only logged at debug level, and the view is left transparent
                // with no bitmap.
                ViewAnimations.makeTransparent(this)
            } else {
                // The placeholders in the icon's value are resolved through the given tags before
                // the URL is loaded into this view.
                call = HttpUtils.loadImageInto(this, tags?.resolve(icon.value))
            }
        } catch (ex: Exception) {
            ViewAnimations.makeTransparent(this)
        }
    }
    //endregion

    //region public ccp
    enum class EventIconSize {
        big,
        mini
    }

    //endregion
}
