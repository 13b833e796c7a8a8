/*
 * Shows one video's details flow in its own activity. onCreate reads the slug, type and culture
 * extras, builds the details arguments from them and starts video_nav_graph with those arguments.
 * VideoArgs builds a Bundle under the same three keys, so an intent carrying it matches what
 * onCreate reads.
 */
package com.jalleria.club

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.jalleria.videos.details.VideoDetailsFlowFragment
import app.category.VideoProvider as VideoType
import app.ui.fragments.BaseBindingFragment
import app.base.BaseActivity
import app.livedata.isLargeScreen

class VideoActivity : BaseActivity() {

    @SuppressLint("SourceLockedOrientationActivity")
    override fun applyScreenOrientation() {
        this.requestedOrientation = if (isLargeScreen())
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        setContentView(R.layout.activity_video)

        // A missing slug becomes an empty string and culture may stay null, but a missing
        // video_type makes the cast below throw.
        val videoId = this.intent.getStringExtra("video") ?: ""
        val videoType = (this.intent.getSerializableExtra("video_type") as VideoType)
        val culture = this.intent.getStringExtra("culture")

        val args =
            VideoDetailsFlowFragment.VideoDetailsArgs.createArguments(videoId, videoType, culture)

        val navHost = supportFragmentManager.findFragmentById(R.id.video_nav_host) as NavHostFragment

        val navController = navHost.navController
        val pdpGraph = navController.navInflater.inflate(R.navigation.video_nav_graph)

        // The arguments go to the graph's start destination; this runs on every creation,
        // including after rotation.
        navController.setGraph(pdpGraph, args)
    }

    companion object VideoArgs {
        const val startIndex = 0

        fun createArguments(videoSlug: String, videoType: VideoType, culture: String?): Bundle {
            return Bundle().apply {
                putString("video", videoSlug)
                putSerializable("video_type", videoType)
                putString("culture", culture)
            }
        }
    }

    override fun onBackPressed() {

        val host = supportFragmentManager.findFragmentById(R.id.video_nav_host) as NavHostFragment
        val fragments = host.childFragmentManager.fragments
        val currentFragment = fragments.firstOrNull()
        // As on the main screen, back is ignored only while the current fragment reports an in-app
        // purchase failure.
        if ((currentFragment as? BaseBindingFragment<*>)?.isInAppPurchaseFailure() != true) {
            super.onBackPressed()
        }
    }
}
