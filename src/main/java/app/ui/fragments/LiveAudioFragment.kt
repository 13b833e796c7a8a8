/*
 * Wires a player button, if the layout has one with id btn_toPlayer, to the shared
 * RadioLanguageViewModel. The button shows only while playback is active. A tap observes the
 * subscription check with LiveAudioSubscriptionHandler, which takes a Boolean, and
 * LiveAudioErrorHandler, which takes a Throwable. Each retry signal then opens a new match sheet.
 */
package app.ui.fragments

import com.jalleria.R
import account2.SessionInfo
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import app.billing.ContentMonitor
import app.radio.RadioLanguageViewModel
import app.trackselect.MatchSheetFragment
import org.koin.android.ext.android.inject

/**
 * Fragment that wires the button to the Live Audio player.
 */
open class LiveAudioFragment : androidx.fragment.app.DialogFragment() {

    /**
     * Scoped to the activity, so every fragment of that activity shares one instance and its
     * playback state.
     */
    val viewModel by lazy { ViewModelProvider(requireActivity())[RadioLanguageViewModel::class.java] }
    val userManager: SessionInfo by inject()
    val subscriptionManager: ContentMonitor by inject()

    @CallSuper
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if onCreateView gave no view, so a subclass must supply a layout.
        val rootView = requireView()
        val btnToPlayer = rootView.findViewById<View?>(R.id.btn_toPlayer)
        // Hidden at once so it does not show before the first playback value arrives.
        btnToPlayer?.visibility = View.GONE
        viewModel.isPlaybackActive.observe(viewLifecycleOwner) { playing ->
            btnToPlayer?.let {
                val visibility =
                    if (!playing) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                it.visibility = visibility
            }
        }
        btnToPlayer?.setOnClickListener {
            subscriptionManager.isSubscriber()
                .observeNonNull(viewLifecycleOwner, LiveAudioSubscriptionHandler(this), LiveAudioErrorHandler)
        }
        // Live audio opened (the button's requestRetry): the radio's match sheet
        viewModel.retrySignal.observe(viewLifecycleOwner) { MatchSheetFragment().show(parentFragmentManager, null) }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
