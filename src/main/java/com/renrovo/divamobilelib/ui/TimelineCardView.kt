/*
 * Shows one timeline entry built from a play-by-play payload: a game time, a description, an icon
 * fetched over HTTP and a multicam button. Calls must come in order: onAttachContext inflates the
 * layout and finds the views, onModulesProviderSet stores the services and wires the touch
 * listener, and only then can bindPlayByPlay fill the views, since both dereference them with !!.
 * Each bind restores the left column, then loadEventIcon cancels any earlier image request before
 * starting a new one. If the icon cannot be loaded, hideEmptyTimeline collapses the left column
 * when there is no time text. clearDisposables cancels the request and releases services and the
 * icon view.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divamobilelib.R
import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import app.defaults.findCustomPlayByPlay
import app.logging4.AppLogger

import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyPbpCom
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.services.AnalyticsDispatcher
import com.renrovo.divamobilelib.utils.ServiceLocator

import okhttp3.Call

import java.util.Date

class TimelineCardView @JvmOverloads constructor (context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ModularConstraintLayout(context!!, attrs, defStyleAttr) {

    var setting: SettingClean? = null
    var activityService: ActivityService? = null
    var dictionary: DictionaryClean? = null
    var analyticsDispatcher: AnalyticsDispatcher? = null

    var stringResolverService: TemplateTags? = null

    var eventTimeTextView: FontTextView? = null
    var eventDescriptionTextView: TextView? = null
    var eventIconImageView: ImageView? = null

    var multicamButton: ImageView? = null
    var leftWrapper: ViewGroup? = null

    /**
     * Image request in flight from HttpUtils.loadImageInto; it is cancelled at the start of every
     * icon load and in clearDisposables.
     */
    var call: Call? = null

    /**
     * Time in epoch milliseconds of the last ACTION_UP on the multicam button, and 0 before any
     * tap; it drives the 2000 ms debounce.
     */
    var multicamLastClick: Long = 0
    /**
     * Does nothing when setting is null. Otherwise it cancels the previous request and blanks the
     * icon, then looks the name up in the custom play-by-play assets; a missing asset or any
     * exception leads to hideEmptyTimeline.
     */
    private fun loadEventIcon(setting: SettingClean?, iconName: String) {
        if (setting == null) return
        call?.cancel()
        call = null
        eventIconImageView!!.setImageBitmap(null)
        try {
            val iconAsset = setting.customPlayByPlay.findCustomPlayByPlay(iconName)
            if (iconAsset == null) {
                AppLogger.logDebug("missing icon for $iconName")
                hideEmptyTimeline()
                return
            }

            // The asset value goes through the string resolver before it is used as the image URL.
            val imageUrl = stringResolverService!!.resolve(iconAsset.value)
            call = HttpUtils.loadImageInto(eventIconImageView, imageUrl)
        } catch (e: Exception) {
            hideEmptyTimeline()
        }

    }

    /**
     * Collapses only when the time text is empty, which bindPlayByPlay guarantees when the payload
     * has no game time. The left padding then copies the right padding, whereas a bind resets it
     * to 0.
     */
    private fun hideEmptyTimeline() {
        if ("" == eventTimeTextView!!.text.toString()) {
            leftWrapper!!.visibility = View.GONE
            eventDescriptionTextView!!.setPadding(
                    eventDescriptionTextView!!.paddingRight,
                    eventDescriptionTextView!!.paddingTop,
                    eventDescriptionTextView!!.paddingRight,
                    eventDescriptionTextView!!.paddingBottom)

        }
    }

    override fun onAttachContext(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.timeline_element, this, true)

        eventTimeTextView = findViewById(R.id.event_time_text)
        eventDescriptionTextView = findViewById(R.id.event_description_text)
        eventIconImageView = findViewById(R.id.event_icon_image)
        multicamButton = findViewById(R.id.multicam_button)
        leftWrapper = findViewById(R.id.left_wrapper)
    }

    override fun onModulesProviderSet(dependencies: ServiceLocator) {
        modulesProvider = dependencies
        activityService = dependencies.activityService
        setting = dependencies.configuration.setting
        dictionary = dependencies.configuration.getDictionary()
        analyticsDispatcher = dependencies.analyticsDispatcher
        stringResolverService = dependencies.stringResolverService
        // The touch handler consumes every event, so the click listener set in bindPlayByPlay runs
        // only through callOnClick in onMulticamTouchEvent.
        multicamButton!!.setOnTouchListener { v, event -> onMulticamTouchEvent(v, event) }
        eventTimeTextView!!.setIsSizeFitWidth(true)
    }

    fun setMulticamIcon(is360: Boolean) {
        if (is360)
            multicamButton!!.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.diva_multicam_360, null))
        else
            multicamButton!!.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.diva_multicam_360_off, null))
    }

    fun setMulticamVisible(visible: Boolean) {
        // Does nothing if onAttachContext has not yet found the button.
        if (multicamButton == null) return
        multicamButton!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

   /**
    * Always returns true. ACTION_DOWN tints the drawable with semi-transparent black, and
    * ACTION_UP or ACTION_CANCEL removes the tint.
    */
   fun onMulticamTouchEvent(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // dim the button while it is pressed
                (view as ImageView).drawable.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP)
                view.invalidate()
            }
            MotionEvent.ACTION_UP -> {
                val nowMulticam = Date().time
                // ignore clicks within two seconds of the previous one
                if (nowMulticam - multicamLastClick > 2000)
                    view.callOnClick()
                // This is updated even for ignored taps. With a last click at 10000 and an up
                // event at 11500, the difference of 1500 is not above 2000, so no click fires, and
                // the next tap must come after 13500.
                multicamLastClick = nowMulticam

                (view as ImageView).drawable.clearColorFilter()
                view.invalidate()
            }
            MotionEvent.ACTION_CANCEL -> {
                (view as ImageView).drawable.clearColorFilter()
                view.invalidate()
            }
        }

        return true
    }

    /**
     * Cancels the request, drops services, clears and nulls the icon view and detaches the touch
     * listener before handing off to the parent cleanup; the other views stay referenced.
     */
    override fun clearDisposables() {
        call?.cancel()
        call = null
        stringResolverService = null
        activityService = null
        dictionary = null
        eventIconImageView!!.setImageBitmap(null)
        eventIconImageView = null
        multicamButton!!.setOnTouchListener(null)
        multicamButton!!.setImageDrawable(null)

        super.clearDisposables()
    }
    /**
     * Any payload that is not a PlayByPlayBodyPbpCom throws ClassCastException here. The wrapper
     * and zero left padding are restored first, which undoes a collapse from an earlier bind of
     * this view.
     */
    fun bindPlayByPlay(playByPlay: PlayByPlay, isMulticamEnable: Boolean) {
        val body = playByPlay.payload as PlayByPlayBodyPbpCom

        leftWrapper!!.visibility = View.VISIBLE
        eventDescriptionTextView!!.setPadding(
                0,
                eventDescriptionTextView!!.paddingTop,
                eventDescriptionTextView!!.paddingRight,
                eventDescriptionTextView!!.paddingBottom)

        // The text is set to "" so that hideEmptyTimeline can later detect the missing time.
        if (TextUtils.isEmpty(body.gameTimeValue)) {
            eventTimeTextView!!.text = ""
            eventTimeTextView!!.visibility = View.GONE
        } else {
            val date = body.gameTimeValue
            eventTimeTextView!!.text = date
            eventTimeTextView!!.visibility = View.VISIBLE
        }

        eventDescriptionTextView!!.text = body.textValue

        // For example, a typeValue of "goal" gives the icon name "goal_big".
        val iconName = "${body.typeValue}_big"
        loadEventIcon(setting, iconName)

        // The listener captures this bind's body and flag. An empty typeValue is reported to
        // analytics as "generic".
        multicamButton!!.setOnClickListener { v ->
            if (isMulticamEnable) {
                analyticsDispatcher!!.trackTimelineMulticam360Click(if (body.typeValue.isNotEmpty()) body.typeValue else "generic")
            } else {
                analyticsDispatcher!!.trackTimelineMulticamClick(if (body.typeValue.isNotEmpty()) body.typeValue else "generic")
            }
        }
    }
}
