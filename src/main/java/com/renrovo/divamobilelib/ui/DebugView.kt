/*
 * Builds a debug panel for the player. The view inflates a settings layout, and on attach wires
 * its buttons, seek bars and radio group to commands sent through playerApiService. It also
 * registers itself as a PlayerEventListener, so position, state and playback-rate events refresh
 * its labels after hopping to the activity's UI thread. A radio group switches among three panels,
 * and a date dialog followed by a time dialog builds an absolute Date to seek to. Registration in
 * onAttachedToWindow is undone in onDetachedFromWindow, so callbacks only arrive while the view is
 * attached.
 */
package com.renrovo.divamobilelib.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TimePicker
import android.widget.Toast
import com.renrovo.divacorelib.api.player.PlayerAction
import com.renrovo.divacorelib.api.player.PlayerAction2
import com.renrovo.divacorelib.api.player.PlayerEventListener
import com.renrovo.divacorelib.api.player.PlayerPosition
import com.renrovo.divacorelib.domain.player.PlayerFormat
import com.renrovo.divacorelib.models.State
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.databinding.PlayerSettingsBinding
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Every collaborator is reached through modulesProvider with safe calls, so if it or any link in a
 * chain is null, that action silently does nothing.
 */
class DebugView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ModularConstraintLayout(context, attrs, defStyleAttr), PlayerEventListener {

    companion object {
        /**
         * Log tag shared by the listener callbacks that only record events.
         */
        const val TAG = "debug view"
    }



    /**
     * Inflated with attachToParent set to true, so the layout's children join this view during
     * construction, and every handler below reads and writes them through this binding.
     */
    private val binding: PlayerSettingsBinding =
        PlayerSettingsBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * Parses the threshold field as an Int and passes it to generalApi.setIndex. Afterwards the
     * field is overwritten with uiService.timelineMinDistance, so it shows what that service
     * reports rather than the typed text.
     */
    private fun applyTimelineThreshold(v: View) {
        val l = try {
            binding.thresholdEditText.text.toString().toInt()
        } catch (e: Exception) {
            Toast.makeText(context, "Wrong threshold value", Toast.LENGTH_LONG).show()
            // Empty or non-numeric text lands here after the toast, so setIndex(0) is still sent.
            0
        }

        modulesProvider?.fragment?.api?.generalApi?.setIndex(l)
        binding.thresholdEditText.setText(modulesProvider?.uiService?.timelineMinDistance?.toString())
    }

    /**
     * Opens the date picker seeded with the player's current absolute time; with no time
     * available, no dialog appears.
     */
    private fun showCurrentTimeDialog(v: View) {

        modulesProvider?.mediaPlayerService?.currentTimeAbsolute()?.let {
            showDatePicker(it)
        }

    }


    /**
     * Reads the field as epoch milliseconds and seeks there. Empty or non-numeric text makes
     * toLong throw and shows the toast. A negative number parses but is dropped by the check below
     * without any message.
     */
    private fun seekToEnteredTime(v: View) {
        try {

            val epocInMilliseconds = binding.dateEdittext.text?.toString()?.toLong()
            if (epocInMilliseconds != null && epocInMilliseconds >= 0) {
                modulesProvider?.playerApiService?.applyPlayerCommand(PlayerAction2.SeekAction(epocInMilliseconds))
            }
        }catch (e : Exception){
            Toast.makeText(context,"Not a valid input",Toast.LENGTH_SHORT).show()


        }
    }

    /**
     * Fed by onPlaybackRateChanged. The same value goes to both labels and to volumeSeekbar scaled
     * by 100, so 1.25 sets progress 125. That change is not from the user, so VolumeSeekListener
     * ignores it and no command is sent back.
     */
    private fun showVolume(f: Float) {
            binding.volumeLabel.text = f.toString()
            binding.brightnessLabel.text = f.toString()
            binding.volumeSeekbar.progress = (f * 100).toInt()
        }

        /**
         * Shows exactly one of the three panels for the checked button. The setter and UI panels
         * also prefill dateEdittext with the current player time, so seekToEnteredTime starts from
         * it. Any other id returns before anything is posted.
         */
        private fun onModeChanged(radioGroup: RadioGroup, radioButtonId: Int) {
            val action: Runnable = when (radioButtonId) {
                R.id.debugPanelGetterRb -> {
                    Runnable {
                        binding.debugPanelGetterLl.visibility = View.VISIBLE
                        binding.debugPanelSetterLl.visibility = View.GONE
                        binding.debugPanelUiLl.visibility = View.GONE
                    }
                }

                R.id.debugPanelSetterRb -> {
                    Runnable {
                        binding.debugPanelGetterLl.visibility = View.GONE
                        binding.debugPanelSetterLl.visibility = View.VISIBLE
                        binding.debugPanelUiLl.visibility = View.GONE
                        binding.dateEdittext.setText(modulesProvider?.mediaPlayerService?.currentTime?.toString())
                    }
                }

                R.id.debugPanelUiRb -> {
                    Runnable {
                        binding.debugPanelGetterLl.visibility = View.GONE
                        binding.debugPanelSetterLl.visibility = View.GONE
                        binding.debugPanelUiLl.visibility = View.VISIBLE
                        binding.dateEdittext.setText(modulesProvider?.mediaPlayerService?.currentTime?.toString())
                    }
                }

                else -> return
            }
            // The chosen Runnable runs through the activity's runOnUiThread; with no activity, the
            // panels stay as they were.
            modulesProvider?.activityService?.activity?.runOnUiThread(action)
        }

        private fun updatePosition(position: PlayerPosition) {
            binding.relativePosition.text = position.relativePosition.toString()
            // A new formatter is built on each call; the pattern includes milliseconds and the
            // zone.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z")
            binding.absolutePosition.text = dateFormat.format(position.absolutePosition)

            // Remaining time is the player's duration minus relativePosition. If any link in the
            // chain is null, the result is null and the label shows the text "null".
            var reminingTime = modulesProvider?.mediaPlayerService?.basicPlayer?.player?.get()?.duration?.minus(position.relativePosition)
            binding.remainingTimeLabel.text = reminingTime.toString()
            // Each position update also resyncs the volume widgets, since onVolumeChanged only
            // logs.
            refreshVolumeView()
        }

        /**
         * Reads currentPlayer.volume and shows it on speedSeekbar scaled by 100 (0.5 gives 50) and
         * in footerLabel. The resetVideo text switches between two glyphs depending on whether the
         * volume is exactly 0f. With no player, nothing is touched.
         */
        private fun refreshVolumeView() {

            modulesProvider?.mediaPlayerService?.currentPlayer?.volume?.let {
                binding.speedSeekbar.progress = (it * 100).toInt()
                binding.footerLabel.text = it.toString()
                binding.resetVideo.text = if (it == 0f) "\uD83D\uDD08" else "\uD83D\uDD07"

            }
        }

        private fun updateState(state: State) {
            binding.stateButton.text = state.name
        }

        /**
         * Runs on every attach and is paired with the unregister in onDetachedFromWindow, so the
         * listener does not stay registered after detach.
         */
        private fun registerAndBindControls() {

            modulesProvider?.playerApiService?.registerListener(this)
            binding.resetVideo.setOnClickListener { toggleMute(it) }
            binding.reloadVideo.setOnClickListener { showCurrentTimeDialog(it) }
            binding.updateVideo.setOnClickListener { seekToEnteredTime(it) }
            binding.modeRgroup.setOnCheckedChangeListener { group, checkedId ->
                onModeChanged(
                    group,
                    checkedId
                )
            }

            // Each seek bar gets its own listener object that holds this view as owner.
            binding.volumeSeekbar.setOnSeekBarChangeListener(VolumeSeekListener(this))
            binding.speedSeekbar.setOnSeekBarChangeListener(SpeedSeekListener(this))
            // Button commands are routed through the activity's runOnUiThread; if no activity is
            // available, the click does nothing.
            binding.seekFw.setOnClickListener {
                modulesProvider?.activityService?.activity?.runOnUiThread { seekBack30s() }
            }
            binding.seekBw.setOnClickListener {
                modulesProvider?.activityService?.activity?.runOnUiThread { seekForward() }
            }
            binding.stopButton.setOnClickListener {
                modulesProvider?.activityService?.activity?.runOnUiThread { startPlayback() }
            }
            binding.setDate.setOnClickListener {
                modulesProvider?.activityService?.activity?.runOnUiThread { pausePlayback() }
            }
            binding.getDate.setOnClickListener { applyTimelineThreshold(it) }
            // Fills the field with the current threshold when controls are bound, before any edit.
            binding.thresholdEditText.setText(modulesProvider?.uiService?.timelineMinDistance?.toString())

        }




        /**
         * The flag is true whenever the current volume is not exactly 0f, and also when no player
         * exists. So a non-zero volume sends MuteAction(true) and zero sends MuteAction(false).
         */
        private fun toggleMute(view: View) {
            modulesProvider?.playerApiService?.let { playerApiService ->
                val muted = modulesProvider?.mediaPlayerService?.currentPlayer?.volume != 0f
                playerApiService.applyPlayerCommand(PlayerAction2.MuteAction(muted))
            }
            refreshVolumeView()
        }

        /**
         * Declared as a nested rather than inner class, so it reaches the view only through owner.
         */
        class VolumeSeekListener(private val owner: DebugView) : SeekBar.OnSeekBarChangeListener {

            private fun applyVolumeCommand(owner: DebugView, progress: Int) {
                // Progress is divided by 100 into a PlaybackRateAction, so progress 150 sends 1.5.
                owner.modulesProvider?.playerApiService?.applyPlayerCommand(PlayerAction2.PlaybackRateAction(progress / 100f))
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags send commands; programmatic progress set by showVolume is
                // skipped.
                if (!fromUser) return
                owner.modulesProvider?.activityService?.activity?.runOnUiThread {
                    applyVolumeCommand(owner, progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        }

        class SpeedSeekListener(private val owner: DebugView) : SeekBar.OnSeekBarChangeListener {

            /**
             * Progress 80 becomes 0.8, which is shown in footerLabel and sent as a VolumeAction.
             */
            private fun applySpeedCommand(owner: DebugView, progress: Int) {
                val realSpeed = progress / 100f
                owner.binding.footerLabel.text = realSpeed.toString()
                owner.modulesProvider?.playerApiService?.applyPlayerCommand(PlayerAction2.VolumeAction(realSpeed))
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Skips the non-user updates made by refreshVolumeView, so resyncing the bar sends
                // no command.
                if (!fromUser) return
                owner.modulesProvider?.activityService?.activity?.runOnUiThread {
                    applySpeedCommand(owner, progress)
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }

        /**
         * Controls are bound and the listener registered on each attach. The video id label and
         * the volume widgets are then filled from current values.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            registerAndBindControls()
            modulesProvider?.configuration?.videoId?.let {
                binding.videoIdLabel.text = it
            }
            refreshVolumeView()
        }

        /**
         * Unregisters before handing off to super.
         */
        override fun onDetachedFromWindow() {

            modulesProvider?.playerApiService?.unregisterListener(this)
            super.onDetachedFromWindow()
        }

        /**
         * Callbacks that only log leave the panel unchanged. Position, state and playback-rate
         * events are the ones that update views, each through the UI thread.
         */
        override fun onVolumeChanged(value: Float) {
            Log.d(TAG, "onVolumeChanged change $value")
        }

        override fun onPositionChanged(value: PlayerPosition) {
            modulesProvider?.activityService?.activity?.runOnUiThread {
                updatePosition(value)

            }
        }

        override fun onFormatChanged(playerFormat: PlayerFormat) {
            Log.v(TAG, "onMediaFormatChanged playerFormat: $playerFormat")
        }

        override fun onAction(action: PlayerAction){
            Log.d(TAG, "onPlayerActionRequest change $action")
        }

        override fun onDurationChanged(value: PlayerPosition) {
            Log.d(TAG, "onPlayerDurationChanged change $value")
        }

        override fun onMutedChanged(value: Boolean) {
            Log.d(TAG, "onUserLiveChanged inLiveWindow $value")
        }

        override fun onStateChanged(value: State) {
            modulesProvider?.activityService?.activity?.runOnUiThread {
                updateState(value)
            }
        }


        override fun onInteractiveChanged(value: Boolean) {
            Log.d(TAG, "onVideoShownChanged videoShown $value")
        }

        override fun onPlaybackRateChanged(playbackRate: Float) {

            modulesProvider?.activityService?.activity?.runOnUiThread {
                showVolume(playbackRate)

            }
        }

        override fun onPlaybackSessionIdChanged(playbackSessionId: String) {
            Log.v(TAG, "onPlaybackSessionChanged playbackSessionId: $playbackSessionId")
        }

        /**
         * Seeks 30000 ms behind currentTime, treating a missing time as 0; at 45000 the seek
         * targets 15000.
         */
        private fun seekBack30s() {
            modulesProvider?.playerApiService?.let {
                val pos = modulesProvider?.mediaPlayerService?.currentTime ?: 0
                it.applyPlayerCommand(PlayerAction2.SeekAction(pos - 30000))
            }
        }

        /**
         * Seeks 30000 ms ahead of currentTime, treating a missing time as 0; at 45000 it targets
         * 75000.
         */
        private fun seekForward() {
            modulesProvider?.playerApiService?.let {
                val pos = modulesProvider?.mediaPlayerService?.currentTime ?: 0
                it.applyPlayerCommand(PlayerAction2.SeekAction(pos + 30000))
            }
        }

        private fun startPlayback(){
            modulesProvider?.playerApiService?.applyPlayerCommand(PlayerAction2.PlayAction())
        }
        private fun pausePlayback(){
            modulesProvider?.playerApiService?.applyPlayerCommand(PlayerAction2.PauseAction())
        }


    /**
     * Splits the Date using its field getters. The year is stored minus 1900 and the month is
     * zero-based, which matches DatePickerDialog. The zone offset in minutes is split into hours
     * and leftover minutes, carried through both dialogs; for example, -330 gives htz -5 and mtz
     * -30.
     */
    private fun showDatePicker(time: Date) {

        var year = time.year + 1900
        var month = time.month
        var day = time.date
        var h = time.hours
        var m = time.minutes
        var mtz = time.timezoneOffset % 60
        var htz = time.timezoneOffset/60

        // The lambda's year, month and day shadow the outer vars, so the user's choice is what
        // reaches showTimePicker.
        DatePickerDialog(context, DatePickerDialog.OnDateSetListener { _datePicker, year, month, day ->
            // Save year, month, day selected by the user.
            // Ask the user to pick a time in the next step.
            showTimePicker(h,m,mtz,htz,_datePicker,year, month, day)
        }, year, month, day).show()

    }


    private fun showTimePicker(h:Int,m:Int,mtz:Int,htz:Int,_datePicker: DatePicker,year: Int, month: Int, day: Int) {

        // Opens a 24-hour picker starting at the original hour and minute; the chosen time
        // completes the date.
        TimePickerDialog(context,
            TimePickerDialog.OnTimeSetListener { _timePicker, hour, minute ->

                applyPickedDate(year,month,day,mtz,htz,_timePicker, hour, minute)

            }, h, m, true).show()
    }

    /**
     * Builds a Date in the device's current zone from the picked fields, with the year shifted
     * back by 1900.
     */
    private fun applyPickedDate(year: Int, month: Int, day: Int,mtz:Int,htz:Int,_timePicker: TimePicker?, hour: Int, minute: Int) {
        val date = Date(year-1900, month, day, hour, minute)

        //restore timezone
        date.minutes = date.minutes + mtz - date.timezoneOffset%60
        // Like the minutes line above, adds the gap between the captured offset and this date's
        // own offset. A captured htz of -2 against -60 here moves the hour by -1, and Date's
        // setters roll out-of-range values into the next field.
        date.hours = date.hours + htz - date.timezoneOffset/60
        // The seek itself is posted through the activity's runOnUiThread.
        this.modulesProvider?.activityService?.activity?.runOnUiThread { seekToDate(date) }
    }

    /**
     * Sends an absolute Date seek, whereas seekToEnteredTime passes epoch milliseconds to
     * SeekAction.
     */
    private fun seekToDate(date:Date) {
        modulesProvider?.playerApiService?.applyPlayerCommand(PlayerAction2.SeekAbsoluteAction(date))
    }





}
