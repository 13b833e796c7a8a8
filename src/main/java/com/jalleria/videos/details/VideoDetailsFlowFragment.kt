/*
 * Hosts one of two video detail fragments in `R.id.content`, chosen by the `video_type` argument.
 * It also pauses a shared radio player while detail screens are open, using
 * `selectedLanguageIndex` on an activity-scoped view model as a nesting counter. `onViewCreated`
 * raises the counter and `onDestroyView` lowers it. Playback resumes only when the counter returns
 * to zero. `VideoDetailsArgs` builds the bundle whose keys `onViewCreated` reads.
 */
package com.jalleria.videos.details

import player.PlayerManager
import app.ui.fragments.BaseBindingFragment
import app.category.VideoProvider as VideoType
import fragmentbinding.VideoDetailsFragmentBinding
import app.videodetails.ui.VideoDetailsWindowFocusListener
import app.matches2.VideoDetailsFragment
import track.TrackEntity as PlaybackItem
import player.isPlaying
import com.jalleria.R
import app.radio.RadioLanguageViewModel
import weldarex.VideoCultureArgs
import weldarex.VideoDetailsItemFragment
import com.jalleria.inapppurchase.InAppPurchaseFailureFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import org.koin.android.ext.android.get

class VideoDetailsFlowFragment : BaseBindingFragment<VideoDetailsFragmentBinding>() {

    /**
     * Scoped to the activity, so every instance of this fragment shares the same counter and
     * player.
     */
    private val viewModel6: RadioLanguageViewModel by lazy {
        ViewModelProvider(requireActivity()).get<RadioLanguageViewModel>(
            RadioLanguageViewModel::class.java)
    }
    /**
     * Resolved from Koin on first access.
     */
    internal val playerManager: PlayerManager by lazy {
        get<PlayerManager>()
    }
    private val windowFocusListener = VideoDetailsWindowFocusListener(this)

    /**
     * Reports the answer of the child in `R.id.content` when that child is a BaseBindingFragment.
     * Otherwise it falls back to whether this fragment is an InAppPurchaseFailureFragment.
     */
    override fun isInAppPurchaseFailure() =
        (childFragmentManager.findFragmentById(R.id.content) as? BaseBindingFragment<*>)
            ?.isInAppPurchaseFailure()
            ?: ((this as Any) is InAppPurchaseFailureFragment)

    /**
     * attachToRoot is false because the fragment framework adds the returned view itself.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        VideoDetailsFragmentBinding.inflate(inflater, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // The counter is only lowered when it is positive, so it never goes below zero.
        if (viewModel6.selectedLanguageIndex > 0) {
            viewModel6.selectedLanguageIndex--
            if (viewModel6.selectedLanguageIndex == DEFAULT_INDEX && !viewModel6.player.isPlaying()) {
                val player = viewModel6.player
                if (player.isPlaying()) {
                    player.pause()
                } else {
                    val item = player.getCurrentTrack().value as PlaybackItem?
                    if (item != null) {
                        player.play(item)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is added in `onStart` and removed in `onStop`, so it only receives focus
        // changes while the fragment is started. `view` may be null, which is why the calls use
        // safe access.
        view?.viewTreeObserver?.addOnWindowFocusChangeListener(windowFocusListener)
    }

    override fun onStop() {
        super.onStop()
        view?.viewTreeObserver?.removeOnWindowFocusChangeListener(windowFocusListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A screen is counted only when the radio is playing or an outer detail screen already
        // counted. If neither holds, the counter stays at 0 and closing this screen resumes
        // nothing.
        if (viewModel6.player.isPlaying() || viewModel6.selectedLanguageIndex > 0) {
            viewModel6.selectedLanguageIndex++
            viewModel6.player.pause()
        }
        // Skips creating a child when the container already holds one, such as a child restored by
        // the child fragment manager.
        if (childFragmentManager.findFragmentById(R.id.content) !is BaseBindingFragment<*>) {
            val fragment =
                if ((requireArguments().getSerializable("video_type") as VideoType) == VideoType.YOUTUBE) {
                    // Both branches pass the same slug (defaulting to empty) and culture (possibly
                    // null). Only the fragment class differs.
                    VideoDetailsItemFragment().also {
                        it.arguments = Bundle().also(
                            VideoCultureArgs(requireArguments().getString("video", ""),
                                requireArguments().getString("culture")))
                    }
                } else {
                    VideoDetailsFragment().also {
                        it.arguments = Bundle().also(
                            VideoCultureArgs(requireArguments().getString("video", ""),
                                requireArguments().getString("culture")))
                    }
                }
            childFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
        }

    }

    /**
     * Writes the three keys that `onViewCreated` reads back: `video`, `video_type` and `culture`.
     */
    object VideoDetailsArgs {
        fun createArguments(
            videoSlug: String,
            videoType: VideoType,
            culture: String?
        ): Bundle {
            return Bundle().apply {
                putString("video", videoSlug)
                putSerializable("video_type", videoType)
                putString("culture", culture)
            }
        }
    }

    companion object {
        /**
         * Counter value meaning no detail screen is holding the player paused.
         */
        private const val DEFAULT_INDEX = 0
    }
}
