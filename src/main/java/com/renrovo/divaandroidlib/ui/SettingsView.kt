/*
 * Builds the player's settings overlay: an audio track list, a closed-caption list, an HDR switch,
 * a wizard entry and the video title, all fed by services on a DivaEngine. attachEngine stores the
 * engine, loads the current audio and caption data into two inner BaseAdapters, and subscribes to
 * change events so the lists, labels and title are refreshed later. A row click dispatches the
 * adapter's selectionChange, which the view forwards to the matching service and to analytics. The
 * service's selected-track event then comes back through selectAudioTrack or selectCcTrack to mark
 * the row. applyVisibility handles showing and hiding, and release undoes the listeners registered
 * with this view as owner.
 */
package com.renrovo.divaandroidlib.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.renrovo.divaandroidlib.components.FontTextView

import player.android.core.DivaEngine
import player.android.core.R
import player.android.core.events.Observable
import player.android.core.events.listen
import player.android.core.helpers.DeviceUtils
import player.android.core.helpers.ListFocusHelper
import player.android.core.logging.DivaLogger
import player.android.core.models.Track
import player.android.core.models.metadata.MetadataKey
import player.android.core.services.CcTrack
import player.android.core.services.Configuration2
import player.android.core.services.UiService
import player.android.core.utils.MainThreadHandler
import player.android.core.utils.Misc
import player.android.core.views.DivaView
import player.android.core.views.ScreenMode

import kotlin.properties.Delegates

class SettingsView : DivaView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    //region FIELDS
    private var audioList: ListView? = null
    private var ccList: ListView? = null
    private var videoTitle: TextView? = null
    private var audioTitle: TextView? = null
    private var hdrTitle: TextView? = null
    private var hdrSwitch: SwitchCompat? = null
    private var hdrContainer: RelativeLayout? = null
    private var ccTitle: TextView? = null

    private var headerCloseText: TextView? = null
    private var headerCloseContainer: ViewGroup? = null
    private var headerTitle: TextView? = null

    private var wizardContainer: LinearLayout? = null
    private var wizardTitle : FontTextView? = null

    private var audioTrackAdapter: AudioTrackAdapter? = null
    private var ccTrackAdapter: CcTrackAdapter? = null

    /**
     * Recomputes the wizard row's visibility only when the value actually changes; applyVisibility
     * reassigns it on every call, so repeated equal values cost nothing.
     */
    var isWizardAvailable: Boolean by Delegates.observable(false, { _, old, new ->
        if (old != new) {
            updateWizardVisibility()
        }
    })


    /** notifies it audio track is currently visible  */
    var audioTrackVisible:Boolean by Delegates.observable(false, {
        // Dispatches to audioTrackVisibleChange only on a real change; requestInitialFocus reads
        // this flag to prefer the audio list as the first focus target.
        _, old, new -> if (old!=new) { audioTrackVisibleChange.dispatch(new) }
    })

    /**
     * Same pattern as audioTrackVisible, for the caption section; requestInitialFocus uses it as
     * the fallback focus target.
     */
    var closedCaptionVisible:Boolean by Delegates.observable(false, {
        _, old, new -> if (old!=new) { closedCaptionVisibleChange.dispatch(new) }
    })

    /**
     * Set at the start of attachEngine and cleared in release; every engine-backed method uses
     * safe calls on it, so calls made after release do nothing.
     */
    private var divaEngine: DivaEngine? = null
    //endregion

    private fun bindAudioList() {
        if (divaEngine == null) return
        if (audioTrackAdapter == null) {
            audioTrackAdapter = AudioTrackAdapter(divaEngine?.configuration)
            // A row click with a null track is ignored; otherwise the track is chosen by id and
            // the change is reported with its label and localized name.
            audioTrackAdapter?.selectionChange?.listen(this, { item ->
                if (item == null) {
                    return@listen
                }
                divaEngine?.audioTrackService?.chooseAudioTrack(item.id)
                divaEngine?.analyticsService?.trackAudioChange(item.id, item.label, item.localizedName(divaEngine!!.configuration))
            })
        }
        audioList?.adapter = audioTrackAdapter
    }

    private fun bindCcList() {
        if (divaEngine == null) {
            return
        }

        // Same create-once rule as bindAudioList, for the caption adapter.
        if (ccTrackAdapter == null) {
            ccTrackAdapter = CcTrackAdapter(divaEngine?.configuration)
            ccTrackAdapter?.selectionChange?.listen(this, { item ->
                if (item == null) {
                    return@listen
                }
                // Captions are chosen by srclang, not by id; the analytics label falls back to an
                // empty string when the engine has no configuration.
                divaEngine?.closedCaptionService?.chooseCcTrack(item.srclang)
                val label = divaEngine?.configuration?.let { CcTrack.CcTrackLabels.localizedLabel(item, it) }
                divaEngine?.analyticsService?.trackCcChange(item.srclang, item.title, label ?: "")
            })
        }
        ccList?.adapter = ccTrackAdapter
    }

    /**
     * Runs once at attach and again on every labelsChange, so a language switch relabels the open
     * panel.
     */
    private fun updateLabels() {
        headerTitle?.text = divaEngine?.configuration?.localize("diva_settings")
        audioTitle?.text = divaEngine?.configuration?.localize("diva_audio")
        hdrTitle?.text = divaEngine?.configuration?.localize("diva_settings_hdr_enable")
        ccTitle?.text = divaEngine?.configuration?.localize("diva_cc_panel_title")
        headerCloseText?.text = divaEngine?.configuration?.localize("diva_settings_close")
        wizardTitle?.setText(divaEngine?.configuration?.localize(MetadataKey.MetadataKeys.wizardTitleKey()))
    }

    /**
     * Rebuilds the whole audio list from the service. The section is hidden only when
     * selectionAvailable is exactly false; with no engine, no service, or a null flag, the
     * comparison with false fails and the list is shown.
     */
    private fun loadAudioData() {
        val selectionAvailable = divaEngine?.audioTrackService?.selectionAvailable
        DivaLogger.debug("[AudioData] loadAudioData() selectionAvailable? $selectionAvailable")
        if (divaEngine == null || divaEngine?.audioTrackService?.selectionAvailable != false) {
            audioTitle?.visibility = View.VISIBLE
            audioList?.visibility = View.VISIBLE
            audioTrackVisible = true

            bindAudioList()

            // Every item starts unselected; selectAudioTrack below marks the current track. Each
            // rebuild makes new item objects, so the adapter's equality check never skips the
            // update. With no service or no tracks the list is empty.
            val items: MutableList<AudioTrackAdapter.AudioTrackItem> = divaEngine?.audioTrackService?.tracks?.mapNotNullTo(arrayListOf()) { track ->
                audioTrackAdapter?.createItem(false, track)
            } ?: mutableListOf()

            DivaLogger.debug("[AudioData] loadAudioData() items.count? ${items.count()}")
            audioTrackAdapter?.items = items
            val selectedAudioTrack = divaEngine?.audioTrackService?.selectedTrack
            selectAudioTrack(selectedAudioTrack)
            ListFocusHelper.setup(this.context, this.audioList!!)
        } else {
            audioTrackVisible = false
            audioTitle?.visibility = View.GONE
            audioList?.visibility = View.GONE
        }
    }

    /**
     * selectionAvailable here only feeds the log line; the show or hide decision comes from
     * ccNotViewVisible.
     */
    private fun loadCcTrackData() {
        val selectionAvailable = (divaEngine?.closedCaptionService?.ccSelectionAvailable == true && (divaEngine?.ccTracksProvider?.ccTracks?.size ?: 0) > 0)
        DivaLogger.debug("[CCTrackData] loadCCTrackData() selectionAvailable? $selectionAvailable")
        if (this.ccNotViewVisible) {
            closedCaptionVisible = false
            ccTitle?.visibility = View.GONE
            ccList?.visibility = View.GONE

        }else {
            ccTitle?.visibility = View.VISIBLE
            ccList?.visibility = View.VISIBLE
            closedCaptionVisible = true

            bindCcList()

            val ccTracks = arrayListOf<CcTrack>()
            // An off entry is prepended only when the provider has tracks, so two tracks give
            // three rows with the off entry at index 0.
            if ((divaEngine?.ccTracksProvider?.ccTracks?.size ?: 0) > 0) {
                ccTracks.add(CcTrack.CcTrackLabels.offTrack())
            }
            ccTracks.addAll(divaEngine?.ccTracksProvider?.ccTracks?.toMutableList() ?: mutableListOf())

            val ccTrackItems = ccTracks.mapNotNullTo(arrayListOf<CcTrackAdapter.CcTrackItem>()) {
                 ccTrackAdapter?.createItem(false, it)
            }
            DivaLogger.debug("[CCTrackData] loadCCTrackData() items.count? ${ccTrackItems.count()}")
            ccTrackAdapter?.items = ccTrackItems
            val selectedTrack = divaEngine?.closedCaptionService?.selectedCcTrack
            selectCcTrack(selectedTrack)
            ListFocusHelper.setup(this.context, ccList!!)
        }
    }

    /**
     * name is a track id. markSelected flags every item whose id matches it case-insensitively,
     * and the list scrolls to the first match, or is given -1 when nothing matches.
     */
    private fun selectAudioTrack(name: String?) {
        audioTrackAdapter?.let { adapter ->
            adapter.markSelected(name)
            adapter.indexOfTrack(name)
            val index = adapter.indexOfTrack(name)
            audioList?.setSelection(index)
        }
    }

    /**
     * Index 0 holds the off entry whenever tracks exist, so only a match at index 1 or later keeps
     * the given srclang. Otherwise the empty srclang is used for both marking and scrolling. For
     * example, with items [off, en, fr], "fr" gives index 2, marks that row and scrolls to it. An
     * unknown srclang gives -1, so the empty value is used instead. The scroll target becomes 0
     * only when no adapter exists.
     */
    private fun selectCcTrack(srclang: String?) {
        val index = ccTrackAdapter?.indexOfTrack(srclang)
        val i = if (index != null && index > 0) index else null
        val _srclang = if (i == null) "" else srclang
        ccTrackAdapter?.markSelected(_srclang)
        ccList?.setSelection(ccTrackAdapter?.indexOfTrack(_srclang) ?: 0)
    }

    /**
     * Applies the current HDR availability and switch state before subscribing, so the panel is
     * correct even if neither event fires. The returned handles are added to the base class's
     * disposables.
     */
    private fun bindObservables(){
        updateHdrVisibility()

        disposables += divaEngine?.uiService?.hdrAvailableChange?.observe {
            updateHdrVisibility()
        }

        // Routed through setHdrSwitchChecked so that syncing from the service does not fire
        // switchListener and echo the value back.
        setHdrSwitchChecked(hdrSwitch, divaEngine?.uiService?.hdrEnabled ?: false)
        disposables += divaEngine?.uiService?.hdrEnabledChange?.observe {
            value -> setHdrSwitchChecked(hdrSwitch, value)
        }
    }

    /**
     * Shows the HDR row only when hdrAvailable is true; a missing engine or service hides it.
     */
    fun updateHdrVisibility() {
        if (divaEngine?.uiService?.hdrAvailable == true) {
            hdrContainer?.visibility = View.VISIBLE
        } else {
            hdrContainer?.visibility = View.GONE
        }
    }

    /**
     * An empty title makes the view INVISIBLE rather than GONE, so its space in the layout is
     * kept. Both visibility and text are written only when they differ from the current value.
     */
    private fun setVideoTitle(title: String) {
        if (title.length > 0) {
            if (videoTitle?.visibility != View.VISIBLE) {
                videoTitle?.visibility = View.VISIBLE
            }
        } else {
            if (videoTitle?.visibility != View.INVISIBLE) {
                videoTitle?.visibility = View.INVISIBLE
            }
        }
        if(videoTitle?.text != title){
            videoTitle?.text = title
        }
    }

    /**
     * The wizard row shows only in portrait, when the wizard is available, and on non-TV devices.
     * The cast means the view's context must be an Activity. After each update the panel closes
     * itself if nothing is left to show.
     */
    private fun updateWizardVisibility() {
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val tocAvailable = DeviceUtils.isTv((context as Activity))
        wizardContainer?.visibility = if (isPortrait && isWizardAvailable && !tocAvailable) View.VISIBLE else View.GONE
        hideWizardIfNoContent()
    }

    /**
     * True when caption selection is explicitly unavailable, or available but with zero tracks. A
     * missing engine or service, or a null flag, gives false, so the caption section is then
     * shown.
     */
    private val ccNotViewVisible: Boolean
    get() {
        return divaEngine?.closedCaptionService?.ccSelectionAvailable == false ||
                (divaEngine?.closedCaptionService?.ccSelectionAvailable == true
                        && (divaEngine?.ccTracksProvider?.ccTracks?.size ?: 0) <= 0)
    }

    /**
     * When the wizard row and both lists are all GONE, the panel has no content, so it asks
     * uiService to close the settings. A list that was never found (null) blocks this.
     */
    private fun hideWizardIfNoContent() {
        if (wizardContainer?.visibility == View.GONE) {
            if (audioList != null && audioList?.visibility == View.GONE){
                if (ccList != null && ccList?.visibility == View.GONE) {
                    divaEngine?.uiService?.changeSettingsVisible(false)
                }
            }
        }
    }

    /**
     * Writes visibility only when it differs, so repeated calls do not trigger a relayout.
     */
    fun hide(){
        if (visibility != View.GONE){
            this.visibility = View.GONE
        }
    }

    fun show(){
        if (visibility != View.VISIBLE){
            this.visibility = View.VISIBLE
        }
    }

    /**
     * Lays the audio and caption sections side by side at 50 weight each. It returns at once if
     * either list is GONE. Past that point a list that is INVISIBLE gets weight 0. The non-null
     * casts on findViewById throw if the inflated layout lacks these ids, so inflateViews must
     * have run first.
     */
    fun adjustLayoutWeights() {
        if ((audioList != null && audioList?.visibility == View.GONE) ||
                (ccList != null  && ccList?.visibility == View.GONE)){
            return
        }

        val container = findViewById<View>(R.id.settings_scroller_container) as LinearLayout
        container.orientation = LinearLayout.HORIZONTAL
        container.weightSum = 100f

        val audioContainer = findViewById<View>(R.id.settings_audio_container) as LinearLayout
        audioContainer.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        audioContainer.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        val ccContainer = findViewById<View>(R.id.settings_cc_container) as LinearLayout
        ccContainer.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        ccContainer.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        if (audioList != null && audioList?.visibility == View.GONE &&
                ccList != null && ccList?.visibility == View.GONE) {
            (audioContainer.layoutParams as LinearLayout.LayoutParams).weight = 50f
            (ccContainer.layoutParams as LinearLayout.LayoutParams).weight = 50f
        } else {
            if (audioList != null && audioList?.visibility == View.VISIBLE) {
                (audioContainer.layoutParams as LinearLayout.LayoutParams).weight = 50f
            } else {
                (audioContainer.layoutParams as LinearLayout.LayoutParams).weight = 0f
            }

            if (ccList != null && ccList?.visibility == View.VISIBLE) {
                (ccContainer.layoutParams as LinearLayout.LayoutParams).weight = 50f
            } else {
                (ccContainer.layoutParams as LinearLayout.LayoutParams).weight = 0f
            }
        }
    }

    //region Overrides
    override fun inflateViews(context: Context) {
        // Inflates the layout into this view and caches the children. The nullable casts leave a
        // field null when an id is missing, and the safe calls elsewhere then skip it.
        LayoutInflater.from(context).inflate(R.layout.diva_settings_view, this)
        audioList = findViewById<View>(R.id.settings_audio_list) as ListView?
        videoTitle = findViewById<View>(R.id.settings_video_title) as TextView?
        audioTitle = findViewById<View>(R.id.settings_audio_title) as TextView?
        hdrSwitch = findViewById<View>(R.id.settings_hdr_switch) as SwitchCompat?
        hdrTitle = findViewById<View>(R.id.settings_hdr_title) as TextView?
        hdrContainer = findViewById<View>(R.id.settings_hdr_container) as RelativeLayout?

        headerCloseText = findViewById<View>(R.id.settings_header_close_text) as TextView?
        headerCloseContainer = findViewById<View>(R.id.settings_header_close_container) as ViewGroup?
        headerTitle = findViewById<View>(R.id.settings_header_title) as TextView?


        ccTitle = findViewById<View>(R.id.settings_cc_title) as TextView?
        ccList = findViewById<View>(R.id.settings_cc_list) as ListView?

        wizardContainer = findViewById<View>(R.id.settings_wizard_container) as LinearLayout?
        wizardTitle = findViewById<View>(R.id.settings_wizard_title) as FontTextView?
    }

    /**
     * The order matters. The engine is stored first, then each data set is loaded once, and then
     * its change event is subscribed, so the panel starts filled and stays current. Returns early,
     * leaving divaEngine set but nothing wired, when the base class's engine property is null.
     */
    override fun attachEngine(divaEngine: DivaEngine) {
        this.divaEngine = divaEngine
        val engine = this.engine ?: return

        audioList?.requestFocus()
        ccList?.requestFocus()
        // Lets focusable views inside the list rows take focus, which the D-pad focus setup in the
        // adapters relies on.
        audioList?.isItemsCanFocus = true
        ccList?.isItemsCanFocus = true
        headerCloseContainer?.setBackgroundResource(R.drawable.diva_transparent_hilightable)
        headerCloseContainer?.isClickable = true


        // Reattaches both adapters when the app becomes ready; adapters already created are
        // reused.
        divaEngine.appStateService.readyChange.subscribe(this, {
            bindAudioList()
            bindCcList()
        })

        updateLabels()
        divaEngine.configuration.labelsChange.subscribeIgnoringValue(this, { updateLabels() })

        loadAudioData()

        // These listeners are keyed by this view, which is how release removes them with
        // unsubscribe(this).
        divaEngine.audioTrackService.tracksChange.listen(this, { loadAudioData() })
        divaEngine.audioTrackService.selectedTrackChange.listen(this, { selectAudioTrack(it) })

        loadCcTrackData()
        divaEngine.closedCaptionService.ccSelectionAvailableChange.listen(this, { loadCcTrackData() })
        divaEngine.ccTracksProvider.ccTracksChange.listen(this, { loadCcTrackData() })
        divaEngine.closedCaptionService.selectedCcTrackChange.listen(this, { selectCcTrack(it) })

        // The event carries a pair, and the title is rebuilt only when its two values differ.
        divaEngine.videoDataService.videoDataChange.listen(this, {
            if (it.first != it.second) {
                val labelTitle = Misc.getVideoTitle(divaEngine.metadataService.metadata, divaEngine.videoDataService.videoData, divaEngine.pushService.scoreItem)
                setVideoTitle(labelTitle)
            }
        })

        val label = Misc.getVideoTitle(divaEngine.metadataService.metadata, divaEngine.videoDataService.videoData, divaEngine.pushService.scoreItem)
        setVideoTitle(label)
        // Uses the dispatched score item rather than reading pushService.scoreItem again.
        divaEngine.pushService.scoreItemChange.listen(this, { scorePbP ->
            val scoreLabel = Misc.getVideoTitle(divaEngine.metadataService.metadata, divaEngine.videoDataService.videoData, scorePbP)
            setVideoTitle(scoreLabel)
        })

        // The close header is hidden on TV devices; its click listener below is still set.
        if (DeviceUtils.isTv(this.context as Activity)) {
            headerCloseContainer?.visibility = View.GONE
        } else {
            headerCloseContainer?.visibility = View.VISIBLE
        }

        headerCloseContainer?.setOnClickListener{ this@SettingsView.divaEngine?.uiService?.changeSettingsVisible(false) }

        // Hides the controls, opens the wizard, closes the settings and logs the open. callOnClick
        // runs the close listener directly, even when the header is GONE on TV.
        wizardContainer?.setOnClickListener{
            this@SettingsView.divaEngine?.uiService?.changeControlsVisible(false)
            this@SettingsView.divaEngine?.uiService?.changeWizardVisible(true)
            headerCloseContainer?.callOnClick()
            this@SettingsView.divaEngine?.analyticsService?.trackWizardOpen()
        }

        divaEngine.uiService?.wizardAvailableChange?.subscribe(this, {res-> isWizardAvailable = res})

        // Applies the current state without animation; analytics may fire here, since skipEvent is
        // false.
        applyVisibility(engine.uiService.settingsVisible, false, false)
        updateWizardVisibility()

        // Only this path animates; the other callers switch visibility at once.
        disposables += engine.uiService.settingsVisibleChange.subscribe(this, { visible ->
            applyVisibility(visible, true, false)
        })

        // Leaving fullscreen hides the panel immediately and without animation.
        disposables += engine.uiService.screenModeChange.subscribe(this, { v ->
            if (v != ScreenMode.FULLSCREEN) {
                applyVisibility(false, false, false)
            }
        })

        // Reapplies the current visibility on app state changes without sending analytics, then
        // re-evaluates the wizard row.
        disposables += engine.appStateService.stateChange.subscribe(this, {
            applyVisibility(engine.uiService.settingsVisible, false, true)
            updateWizardVisibility()
        })

        // A true orientation value closes the panel through the UI service, which then comes back
        // through settingsVisibleChange.
        disposables += engine.orientationService.orientationChange.subscribe(this, { orientation ->
            if (orientation) {
                engine.uiService.changeSettingsVisible(false)
            }
        })

        disposables += engine.appStateService.closeRequest.subscribe(this, { engine.uiService.changeSettingsVisible(false) })

        // Runs after both lists have been loaded, so hideWizardIfNoContent sees their final
        // visibility.
        updateWizardVisibility()
        bindObservables()
    }

    /**
     * Posted to the main thread so the request runs after the current message, when the list cells
     * can exist. The audio cell is preferred, captions are the fallback, and a cell that already
     * has focus is left alone.
     */
    fun requestInitialFocus() {
        MainThreadHandler.handler().post {
            if (audioTrackVisible) {
                val target = findViewById<View>(R.id.settings_audio_list_cell_container)
                if (target != null && !target.hasFocus()) {
                    target.requestFocus()
                }
            } else if (closedCaptionVisible) {
                val target = findViewById<View>(R.id.settings_cc_list_cell_container)
                if (target != null && !target.hasFocus()) {
                    target.requestFocus()
                }
            }
        }
    }

    /**
     * Consumes every touch that reaches the panel, so taps on empty areas do not pass through to
     * views behind it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Reports the click as handled without running View's default click handling.
     */
    override fun performClick(): Boolean {
        return true
    }

    /**
     * Detaches view listeners, unsubscribes every listener registered with this view as owner, and
     * drops the adapters and engine before the base release. Subscriptions held in disposables are
     * left to the base class.
     */
    override fun release() {
        hdrSwitch?.setOnCheckedChangeListener(null)
        headerCloseContainer?.setOnClickListener(null)
        wizardContainer?.setOnClickListener(null)
        divaEngine?.pushService?.scoreItemChange?.unsubscribe(this)
        divaEngine?.audioTrackService?.selectedTrackChange?.unsubscribe(this)
        divaEngine?.audioTrackService?.tracksChange?.unsubscribe(this)
        divaEngine?.appStateService?.readyChange?.unsubscribe(this)
        divaEngine?.configuration?.labelsChange?.unsubscribe(this)
        divaEngine?.videoDataService?.videoDataChange?.unsubscribe(this)
        divaEngine?.uiService?.wizardAvailableChange?.unsubscribe(this)
        divaEngine?.appStateService?.stateChange?.unsubscribe(this)

        audioTrackAdapter?.selectionChange?.unsubscribe(this)
        divaEngine?.closedCaptionService?.ccSelectionAvailableChange?.unsubscribe(this)
        divaEngine?.closedCaptionService?.selectedCcTrackChange?.unsubscribe(this)
        divaEngine?.ccTracksProvider?.ccTracksChange?.unsubscribe(this)
        ccTrackAdapter?.selectionChange?.unsubscribe(this)


        wizardContainer = null
        audioTrackAdapter = null
        headerCloseContainer = null
        ccTrackAdapter = null
        divaEngine = null
        super.release()
    }

    /**
     * Receives audioTrackVisible changes; it is only dispatched when the value changes.
     */
    var audioTrackVisibleChange = Observable<Boolean>()

    var closedCaptionVisibleChange = Observable<Boolean>()

    //endregion

    //region Visibility
    fun setHdrSwitchChecked(hdrSwitch: SwitchCompat?, checked: Boolean) {
        hdrSwitch?.setOnCheckedChangeListener(null)
        hdrSwitch?.isChecked = checked
        hdrSwitch?.setOnCheckedChangeListener(switchListener)
    }

    /**
     * Forwards a user toggle to uiService and logs the HDR on or off event; it goes through the
     * base class's engine, not divaEngine.
     */
    val switchListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        engine?.uiService?.changeHdrEnabled(isChecked)
        if (isChecked) { engine?.analyticsService?.trackHdrOn() }
        else { engine?.analyticsService?.trackHdrOff() }
    }

    /**
     * The overlay mode is posted as HIDE while settings are visible and SHOW otherwise. Open and
     * close analytics fire only on a real transition (GONE to visible, or VISIBLE to hidden) and
     * never when skipEvent is true.
     */
    fun applyVisibility(visible: Boolean, animate: Boolean, skipEvent: Boolean) {
        MainThreadHandler.handler().post{
            engine?.uiService?.changeOverlayMode(if (visible) UiService.OverlayMode.HIDE else UiService.OverlayMode.SHOW)
         }

        if (!skipEvent) {
            if (visible) {
                if (visibility == View.GONE) {
                    engine?.analyticsService?.trackSettingsOpen()
                }
            } else {
                if (visibility == View.VISIBLE) {
                    engine?.analyticsService?.trackSettingsClose()
                }
            }
        }
        isWizardAvailable = engine?.uiService?.wizardAvailable == true

        if (animate) {
            // Showing starts at alpha 0, shifted down by offset, and animates over 200 ms to its
            // resting spot at alpha 0.88. Hiding slides down by the same offset while fading out.
            // On a 1920-pixel-high screen the offset is 640.
            alpha = if (visible) 0f else 0.88f
            if (visible) visibility = View.VISIBLE
            // slide distance: a third of the screen height, 200px when it is unknown
            val offset = context?.resources?.displayMetrics?.heightPixels?.let { it / 3 } ?: 200
            if (visible) translationY = offset.toFloat()
            this.animate()
                    .translationY(if (visible) 0f else offset.toFloat())
                    .alpha(if (visible) 0.88f else 0f)
                    .setDuration(200)
                    .setListener(object : AnimatorListenerAdapter() {
                        // After a hide animation the view becomes GONE and alpha returns to 0.88,
                        // so a later show without animation is not left transparent.
                        override fun onAnimationEnd(animation: Animator?) {
                            if (!visible) {
                                visibility = View.GONE
                                alpha = 0.88f
                            }
                        }
                    })

        } else {
            // Without animation only alpha and visibility change; translationY keeps whatever
            // value it last had.
            alpha = 0.88f
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
    //endregion

    //region adapters
    inner class AudioTrackAdapter (private val configuration: Configuration2?) : BaseAdapter() {



        /**
         * An equal list is ignored. Because items use reference equality, only a list holding the
         * same item objects counts as equal. Otherwise the old list is cleared, the new contents
         * are copied so later edits by the caller do not leak in, and the list view is notified.
         */
        var items: MutableList<AudioTrackItem> = arrayListOf()
        set(value) {
            if (field == value) return
            field.clear()
            field = arrayListOf<AudioTrackItem>().apply { addAll(value) }
            notifyDataSetChanged()
        }
        /**
         * Dispatched with the clicked row's track, which may be null; bindAudioList ignores null.
         */
        var selectionChange = Observable<Track?>()

        //region Adapter
        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Rows are recycled, so every property is reset on each bind: background, font, colour,
         * icon and click target. A selected row gets a visible icon, light font and white text;
         * others get a hidden icon, regular font and grey text.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.diva_settings_audio_list_cell, parent, false)
            row.setBackgroundResource(R.drawable.diva_transparent_hilightable)
            row.isClickable = true

            val iconSelected = row.findViewById<ImageView>(R.id.icon_selected)
            val audioText = row.findViewById<FontTextView>(R.id.audio_text)

            val item = items.get(position)
            audioText.text = if (configuration != null) item.track?.localizedName(configuration) else ""


            if (item.isSelected) {
                iconSelected.visibility = View.VISIBLE
                audioText.setCustomFont("Roboto-Light.ttf")
                audioText.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                iconSelected.visibility = View.INVISIBLE
                audioText.setCustomFont("Roboto-Regular.ttf")
                audioText.setTextColor(Color.parseColor("#A8A6A7"))
            }
            row.setOnClickListener{ selectionChange.dispatch(item.track) }

            // On TV, focus targets are first cleared so a recycled row keeps no stale targets. The
            // first row's up move and the last row's down move then point at the row's own id.
            // With 3 rows, row 0 gets an up target, row 2 a down target, and row 1 neither.
            if (DeviceUtils.isTv(context as Activity)) {
                row.nextFocusUpId = View.NO_ID
                row.nextFocusDownId = View.NO_ID
                if (items.size == 1) {
                    row.nextFocusUpId = row.id
                    row.nextFocusDownId = row.id
                } else if (position == 0) {
                    row.nextFocusUpId = row.id
                } else if (position == items.size - 1) {
                    row.nextFocusDownId = row.id
                }
            }

            return row
        }
        //endregion

        //region Adapter configuration
        fun createItem(selected: Boolean, track: Track?): AudioTrackItem {
            return AudioTrackItem(selected, track)
        }

        /**
         * Returns the position of the first item whose track id matches case-insensitively, or -1.
         * A null name matches items whose track or id is null.
         */
        fun indexOfTrack(name: String?): Int {
            for (track in items) {
                if (track.track?.id.equals(name, ignoreCase = true)) {
                    return items.indexOf(track)
                }
            }
            return -1
        }

        fun childAt(position: Int): View {
            return this@SettingsView.getChildAt(position)
        }

        /**
         * Flags every matching item, so duplicate ids can mark several rows, then redraws the
         * list.
         */
        fun markSelected(name: String?) {
            for (track in items) {
                track.isSelected = track.track?.id.equals(name, ignoreCase = true)
            }
            this.notifyDataSetChanged()
        }
        //endregion

        inner class AudioTrackItem (var isSelected: Boolean = false, var track: Track? = null)
    }

    inner class CcTrackAdapter(private val configuration: Configuration2?) : BaseAdapter() {



        /**
         * Same copy-on-set rule as the audio adapter's items.
         */
        var items: MutableList<CcTrackItem> = arrayListOf()
        set(value) {
            if (field == value) return
            field.clear()
            field = arrayListOf<CcTrackItem>().apply {
                addAll(value)
            }
            notifyDataSetChanged()
        }
        var selectionChange = Observable<CcTrack?>()

        //region Adapter
        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Same recycling and TV focus rules as the audio rows; the label comes from CcTrackLabels
         * and is empty when the configuration or track is null.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.diva_settings_cc_list_cell, parent, false)
            row.setBackgroundResource(R.drawable.diva_transparent_hilightable)
            row.isClickable = true

            val iconSelected = row.findViewById<ImageView>(R.id.cc_icon_selected)
            val CCText = row.findViewById<FontTextView>(R.id.cc_text)

            val item = items.get(position)
            val label = configuration?.let { item.track?.let { it1 -> CcTrack.CcTrackLabels.localizedLabel(it1, it) } } ?: ""
            CCText.text = label


            if (item.isSelected) {
                iconSelected.visibility = View.VISIBLE
                CCText.setCustomFont("Roboto-Light.ttf")
                CCText.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                iconSelected.visibility = View.INVISIBLE
                CCText.setCustomFont("Roboto-Regular.ttf")
                CCText.setTextColor(Color.parseColor("#A8A6A7"))
            }
            row.setOnClickListener{ selectionChange.dispatch(item.track) }

            if (DeviceUtils.isTv(context as Activity)) {
                row.nextFocusUpId = View.NO_ID
                row.nextFocusDownId = View.NO_ID
                if (items.size == 1) {
                    row.nextFocusUpId = row.id
                    row.nextFocusDownId = row.id
                } else if (position == 0) {
                    row.nextFocusUpId = row.id
                } else if (position == items.size - 1) {
                    row.nextFocusDownId = row.id
                }
            }

            return row
        }

        //endregion

        //region Adapter configuration

        fun createItem(selected: Boolean, track: CcTrack?): CcTrackItem? {
            return CcTrackItem(selected, track)
        }

        /**
         * Matches on srclang case-insensitively and returns the first position or -1;
         * selectCcTrack treats a result of 0 as the off entry.
         */
        fun indexOfTrack(srclang: String?): Int {
            for (track in items) {
                if (track.track?.srclang.equals(srclang, ignoreCase = true)) {
                    return items.indexOf(track)
                }
            }
            return -1
        }

        fun childAt(position: Int): View {
            return this@SettingsView.getChildAt(position)
        }

        /**
         * Flags every item whose srclang matches, then redraws; selectCcTrack relies on this to
         * mark the off entry when it passes the empty srclang.
         */
        fun markSelected(srclang: String?) {
            for (track in items) {
                track.isSelected = track.track?.srclang.equals(srclang, ignoreCase = true)
            }
            this.notifyDataSetChanged()
        }
        //endregion

        inner class CcTrackItem (var isSelected: Boolean = false, var track: CcTrack? = null)
    }
}
