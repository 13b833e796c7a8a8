/*
 * Bottom sheet showing the current match, a spoken-language spinner and a live status line. It
 * forces portrait in onCreate and puts back, in onDestroy, the orientation captured by the view
 * model at attach time. Match and language data come from the activity-scoped
 * RadioLanguageViewModel. Polling state comes from a fragment-scoped PlayerPollingViewModel. The
 * sheet dismisses itself on a close broadcast, when collapsed, on the close button, on the view
 * model's close signal, or when the match becomes null.
 */
package app.trackselect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.LiveData
import app.livedata.observeWithFragment
import app.peltavio.binding.StatsCardBinding
import app.radio.RadioLanguageViewModel
import app.radio.RadioLanguagesInfoUi
import app.ui.dpToPxInt
import com.jalleria.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import media.PlayerState
import player.PlayerManager
import translation.model.Vocabulary
import org.koin.android.ext.android.getKoin

class MatchSheetFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onAttach, before onCreate, onViewCreated and onDestroy read it. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: PlayerPollingViewModel

    /**
     * Resolved from Koin on first access, which happens in onViewCreated.
     */
    private val settingsProvider: Vocabulary by lazy {
        getKoin().get(Vocabulary::class, null, null)
    }

    private val accountProvider: PlayerManager by lazy {
        getKoin().get(PlayerManager::class, null, null)
    }

    var autoExpand = true

    /**
     * Only receives broadcasts between onResume and onPause, so a close sent while paused is not
     * delivered.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@MatchSheetFragment.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_popup_stats_card, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restore the orientation the activity had before the sheet forced portrait
        requireActivity().requestedOrientation = viewModel.sessionId
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the navigation bar color that onViewCreated sets, using the tertiary background
        // resource.
        requireActivity().window.navigationBarColor = context!!.dpToPxInt(R.color.tertiary_background)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(closeReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Close the sheet when the audio player is closed
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(closeReceiver, IntentFilter("ACTION_AUDIO_CLOSE"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the dialog window's background so only the inflated layout draws behind the
        // sheet.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val viewBinding = StatsCardBinding.bind(view)

        // Each lookup uses !!, so a layout missing any of these ids throws NullPointerException
        // here.
        val closeButton = view.findViewById<View>(R.id.btn_close)!!
        val homeBadgeView = view.findViewById<ImageView>(R.id.img_home)!!
        val awayBadgeView = view.findViewById<ImageView>(R.id.img_away)!!
        val competitionInfoView = view.findViewById<TextView>(R.id.txt_scorers)!!
        val venueNameView = view.findViewById<TextView>(R.id.txt_heading)!!
        val matchTitleView = view.findViewById<TextView>(R.id.txt_away)!!
        val liveLabelView = view.findViewById<TextView>(R.id.txt_home)!!
        val languageSpinner = view.findViewById<Spinner>(R.id.spin_language)!!

        liveLabelView.text = settingsProvider.getTranslation("jcom_resultsLiveLabel").text

        (dialog as? BottomSheetDialog)?.apply {
            // Opens fully expanded. The callback below treats any later collapse as a dismissal.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Collapsing the sheet closes it
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dismiss()
                    }
                }
            })

            // Set inside the apply, so the close button only gets a listener when the dialog is a
            // BottomSheetDialog.
            closeButton.setOnClickListener { dismiss() }
        }

        // Scoped to the activity, so this is the same RadioLanguageViewModel instance the activity
        // and PlayerPollingViewModel work with.
        val viewModelProvider = ViewModelProvider(requireActivity())
        val languageVm = viewModelProvider.get(RadioLanguageViewModel::class.java)

        languageVm.currentMatch.observe(viewLifecycleOwner, MatchInfoObserver(this, homeBadgeView, awayBadgeView,
            matchTitleView, competitionInfoView, venueNameView))

        val languageAdapter = LanguageAdapter(requireContext())
        languageSpinner.adapter = languageAdapter

        (languageVm.languageOptions as LiveData<RadioLanguagesInfoUi>).observeWithFragment(fragment = this) { languages ->
            val languageNames =
                languages.supportedLanguages.map { it.name }
            // Each emission replaces the spinner items. It also installs a listener bound to that
            // emission's language list.
            languageAdapter.items.clear()
            languageAdapter.items.addAll(languageNames)
            languageAdapter.notifyDataSetChanged()
            languageSpinner.onItemSelectedListener = TrackLanguageListener(this, languages, languageVm)

            // indexOf gives -1 when the selected language is not in the list, and takeIf then
            // drops it. For example, with [English, Italian], selecting Italian gives 1 and
            // setSelection(1), while an unlisted language leaves the spinner unchanged.
            languages.supportedLanguages.indexOf(languages.selectedLanguage)
                .takeIf { index: Int -> index >= 0 && index < languages.supportedLanguages.size }
                ?.also { languageSpinner.setSelection(it) }
        }

        requireActivity().window.navigationBarColor = context!!.dpToPxInt(R.color.secondary_background)

        // The arrow does not dismiss directly. It asks the shared view model to close, and the
        // closeSignal observer below then dismisses.
        viewBinding.arrowIcon.setOnClickListener { languageVm.closeDrawer(false) }
        languageVm.closeSignal.observe(viewLifecycleOwner) { dismiss() }

        // The language spinner is disabled only while connecting or buffering. It is enabled while
        // playing and in every other state.
        accountProvider.getPlaybackState().observe(viewLifecycleOwner) { state ->
            languageSpinner.isEnabled = when (state) {
                PlayerState.STATE_PLAYING -> true
                PlayerState.STATE_CONNECTING, PlayerState.STATE_BUFFERING -> false
                else -> true
            }
        }

        // The status line is shown only while live. Its text is updated separately from
        // statusText.
        viewModel.isLive.observeWithFragment(fragment = this) { isLive ->
            viewBinding.valueView.visibility = if (isLive) View.VISIBLE else View.GONE
        }

        viewModel.statusText.observeWithFragment(fragment = this) { statusText ->
            viewBinding.valueView.text = statusText
        }

        val size = Point()
        // Fills size with the display's current width (x) and height (y).
        requireActivity().windowManager.defaultDisplay.getSize(size)

        // The sheet's height follows the screen's current height
        val screenSize =
            if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) size.y else size.x

        // Height is 81% of the chosen dimension, truncated. On a 1080x2340 portrait display, 2340
        // * 0.81 = 1895.4, giving 1895 px. In landscape the same display reports 2340x1080, x is
        // chosen, and the result is again 1895.
        viewBinding.container.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenSize * 0.81f).toInt())
    }

    /**
     * Builds the view model before super.onAttach and before onCreate forces portrait. The factory
     * therefore captures the orientation the activity requested before the sheet changed it. The
     * factory only runs when the fragment's store has no PlayerPollingViewModel yet.
     */
    override fun onAttach(context: Context) {
        val application = requireActivity().application
        val viewModelProvider = ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val orientation = requireActivity().requestedOrientation
                    val viewModelProvider = ViewModelProvider(requireActivity())
                    val languageVm = viewModelProvider.get(RadioLanguageViewModel::class.java)
                    @Suppress("UNCHECKED_CAST")
                    return PlayerPollingViewModel(orientation, languageVm) as T
                }
            })

        viewModel = viewModelProvider.get(PlayerPollingViewModel::class.java)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment styles must be set before the dialog is created, so this stays in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.Theme_Juventus_NoWhenBottomSheetDialog)
        // Runs after onAttach has recorded the previous orientation for onDestroy to restore.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }

}
