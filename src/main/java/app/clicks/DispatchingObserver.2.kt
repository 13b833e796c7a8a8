// Kinds of DispatchingObserver (the lambda group in DispatchingObserver.kt) beside kind 0, the only one the build
// constructs. Each names classes that no file of the tree holds or members that the class it casts to lacks:
// 1 HomeTabFragment with events.UpdateEvent; 2 AuthBaseFragment's WeChat token sign-in (authenticate, loginProvider,
// logging.AppLogger); 3 StatsCardBinding's cast icon with cast.CastState; 4 VideoDetailsFragment's videoLoader; else
// RadioLanguageViewModel with cast.MediaInfo and permissions.VideoPermission.
package app.clicks
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.AuthBaseFragment
import cast.MediaInfo
import events.UpdateEvent
import app.home2.HomeTabFragment
import logging.AppLogger
import permissions.VideoPermission
import app.radio.AudioMatchEntity
import app.radio.RadioLanguageViewModel
import app.matches2.VideoDetailsFragment
import app.peltavio.binding.StatsCardBinding
import android.widget.ImageView
import cast.CastState
            /**
             * Kind 1 scrolls the content list so the first item leaves view while the header
             * offset stays visible. The value is only cast and never used, but a non-null value of
             * another type throws ClassCastException.
             */
            1 -> (target as HomeTabFragment).run {
                value as UpdateEvent?
                val recyclerView = contentView.contentRecyclerView
                // An offset not yet published counts as 0, so the scroll then covers the first
                // item's whole remaining height.
                val offset = viewModel.headerOffset.value ?: 0
                // Scroll just past the first item, keeping the header offset
                val firstItem = recyclerView.findViewHolderForAdapterPosition(0)?.itemView
                // bottom is the first item's lower edge in list coordinates. Example: y = -40 and
                // height 300 give 260; with offset 60 the list scrolls 200, so that edge settles
                // 60 pixels below the top.
                val bottom = firstItem?.let { it.y + it.measuredHeight }
                // bottom is null when position 0 has no laid-out view holder. Then the list jumps
                // without animation to item 1, placed offset pixels from the top.
                if (bottom != null) {
                    recyclerView.smoothScrollBy(0, bottom.toInt() - offset)
                } else {
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(1, offset)
                }
            }
            /**
             * The cast requires a non-null String. The token is logged at debug level under
             * logTag, then passed with the fragment's loginProvider to authenticate.
             */
            2 -> (target as AuthBaseFragment).run {
                val token = value as String
                AppLogger.debug(logTag, "Access token retrieved from wechat")
                authenticate(loginProvider, token)
            }
            3 -> (target as StatsCardBinding).run {
                val state = value as CastState?
                val icon = when (state) {
                    // Connecting, connected and playing share one drawable. Every other state,
                    // including a null state, gets the other drawable.
                    CastState.CONNECTING, CastState.CONNECTED, CastState.PLAYING -> 2131231672
                    else -> 2131231671
                }
                (castIcon as ImageView).setImageResource(icon)
            }
            /**
             * The value must be a non-null UpdateEvent, because a null fails the cast. Its
             * contents are ignored; only the fragment's videoId drives the load.
             */
            4 -> (target as VideoDetailsFragment).run {
                value as UpdateEvent
                val viewModel = dataViewModel
                // A null videoId still triggers a load, using an empty id.
                val id = videoId ?: ""
                viewModel.videoLoader.load(id, false)
            }
            else -> (target as RadioLanguageViewModel).run {
                // A null info leaves matchInfo unchanged. Otherwise the custom data is turned into
                // one AudioMatchEntity.
                val info = value as MediaInfo?
                if (info != null) {
                    // Every absent key becomes an empty string, so the entity always receives all
                    // twelve text values plus a permission.
                    val data = info.customData
                    val homeLogo = data["track_home_team_logo"] ?: ""
                    val awayLogo = data["track_away_team_logo"] ?: ""
                    val homeName = data["home_team_name"] ?: ""
                    val awayName = data["away_team_name"] ?: ""
                    val competitionName = data["track_competition_name"] ?: ""
                    val competitionInfo = data["track_competition_info"] ?: ""
                    val venue = data["track_venue_name"] ?: ""
                    val matchSlug = data["match_slug"] ?: ""
                    val videoId = data["track_video_id"] ?: ""
                    val videoSlug = data["track_video_slug"] ?: ""
                    val permissionValue = data["track_video_permissions"] ?: ""
                    // Unknown permission values fall back to a subscription
                    val permission = VideoPermission.values().firstOrNull { it.value == permissionValue }
                        ?: VideoPermission.SUBSCRIPTION
                    val seasonDates = data["track_season_dates"] ?: ""
                    val optaId = data["track_match_opta_id"] ?: ""
                    // The arguments follow the constructor's order, not the order of the reads:
                    // names come before logos, and competition info before competition name. All
                    // of these are Strings, so a swapped pair would still compile.
                    matchInfo.update(
                        AudioMatchEntity(
                            homeName, awayName, homeLogo, awayLogo, competitionInfo, competitionName,
                            venue, matchSlug, videoId, videoSlug, permission, seasonDates, optaId
                        )
                    )
                }
            }
