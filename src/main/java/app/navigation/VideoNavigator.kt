/*
 * Opens the video flows: paywall access, video home, the smart highlights slideshow, video details
 * and full screen video. Every call is wrapped in safeNavigate. Only openVideoDetails adds nav
 * options, so the other screens stack normally when they are opened again.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.navOptions
import app.config2.VideoHighlightsMode
import app.navigation4.NavigationFragmentBase
import app.videos.VideosComponent
import com.jalleria.R
import com.jalleria.club.VideoActivity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.profile.handlevideoaccess.HandleVideoAccessFragment as HandlePaywallAccessFragment
import com.jalleria.videos.details.VideoDetailsFlowFragment

class VideoNavigator : NavigationFragmentBase(), VideosComponent {

    /**
     * The paywall screen is always told that it is handling VIDEO content, and channelId may be
     * null.
     */
    override fun openPaywallAccess(channelId: String?, canTrigger: Boolean) {
        safeNavigate {
            navigate(
                R.id.dest_smart_videos,
                HandlePaywallAccessFragment.ContentArgs.newArguments(canTrigger, channelId, HandlePaywallAccessFragment.ContentType.VIDEO),
                null
            )
        }
    }


    override fun openVideoHome() {
        safeNavigate { navigate(R.id.dest_videos, null, null) }
    }

    override fun openSmartHighlights(mode: ArrayList<VideoHighlightsMode>) {
        safeNavigate {
            // The whole mode list is stored as one Serializable ArrayList.
            val args = Bundle().apply { putSerializable("EXTRA_HIGHLIGHTS_MODE", mode) }
            navigate(R.id.dest_slideshow, args, null)
        }
    }

    override fun openVideoDetails(video: VideoEntity) {
        safeNavigate {
            navigate(
                R.id.dest_player_highlights,
                VideoDetailsFlowFragment.VideoDetailsArgs.createArguments(video.slug, video.videoType, null),
                // Replaces an already open video details screen instead of stacking another one
                navOptions {
                    // For example, with the stack videos, details A, opening details B pops A and
                    // leaves videos, details B.
                    popUpTo(R.id.dest_player_highlights) {
                        inclusive = true
                    }
                }
            )
        }
    }

    override fun openVideoActivity(video: VideoEntity) {
        safeNavigate {
            // This builds the same slug and videoType arguments as openVideoDetails, with null as
            // the third argument.
            navigate(R.id.dest_full_video, VideoActivity.VideoArgs.createArguments(video.slug, video.videoType, null), null)
        }
    }


}
