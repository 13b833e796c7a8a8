/*
 * Reacts to LiveData emissions for several unrelated owners, with the integer kind choosing how
 * both the target and the emitted value are cast. Kinds 0 and 1 handle gallery sharing and promo
 * button clicks, and kind 2 fills a menu. Kind 3 turns a match and its player list into home and
 * away lineup state on a LineupViewModel, and every other kind starts the video player for a
 * VideoDetailsFragment. The promo branch asks isHostInDomain whether a link stays in-app, and it
 * resets the actions LiveData after handling so that a click is acted on once.
 */
package app.clicks

import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.config2.ConfigProvider
import app.databinding.HomeMenuBinding
import app.entity.SoccerMatchLineupEntity
import app.errors3.MediaInfo
import app.errors3.ShareHelper
import helpers.ArgsHelper
import app.stats.StatsComponent
import app.lineup.LineupViewModel
import app.lineup2.LineupMapper
import app.icons.LabeledFlag
import app.locale.LocaleManager
import app.matches.entities.Match
import app.match.events.SoccerEventSubstituteEntity
import app.matches2.MetadataIdentity
import app.navigation3.ClickSource
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.news.ui.VideoNewsUi
import app.lansavia.BindingAdapters
import wb.ClickedButton
import account2.SessionInfo
import app.telemetry.CalendarSettings
import com.renrovo.divacorelib.models.DeepLinkType
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.R
import com.jalleria.gallery.details.GalleryDetailsFragment
import wb.PromoFragment
import androidx.lifecycle.lifecycleScope
import app.matches2.BoSourceLogger
import app.matches2.DataSourceGetter
import app.matches2.ErrorToastHandler
import app.matches2.FragmentAttacher
import app.matches2.VideoDetailsFragment
import com.renrovo.divaboadapter.DivaBoAdapterMobile
import com.renrovo.divaboadapter.DivaExtraParamsMobile
import org.koin.android.ext.android.getKoin

class SwitchObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as GalleryDetailsFragment
                val mediaInfo = o as MediaInfo
                ShareHelper.share(mediaInfo, fragment.requireContext())
            }
            1 -> {
                val fragment = target as PromoFragment
                val button = o as ClickedButton
                // The blank ClickedButton posted below triggers this observer again with isClicked
                // false, and this check turns that into a no-op.
                if (button.isClicked) {
                    val link = button.link
                    // The labelled run block lets the in-app path leave early through return@l1,
                    // which skips the external openLink call. The analytics call and the reset
                    // below run on both paths.
                    run l1@{
                        // Links to the club's own sites (except the store) are opened in-app
                        if (!link.contains("store.club.example", false)) {
                            // A link stays in-app when it begins with either configured web URL or
                            // its host is club.example or a subdomain of it. The store check above
                            // runs first, so links containing the store host always reach openLink
                            // instead.
                            if (link.startsWith((fragment.preferences.value as ConfigProvider).getConfig().primaryWebUrl, false) ||
                                link.startsWith((fragment.preferences.value as ConfigProvider).getConfig().secondaryWebUrl, false) ||
                                isHostInDomain(link, "club.example")
                            ) {
                                val hostFragment = NavHostLookup.navHostFragment(fragment)
                                // The navigator comes from Koin. It must be attached to the
                                // FlowViewModel found from the nav host fragment before openWebUrl
                                // is called on it.
                                val navigator = (fragment.getKoin().get(StatsComponent::class, null, null) as BaseContentView).apply {
                                    attach(ArgsHelper.find(hostFragment, FlowViewModel::class.java) as FlowViewModel)
                                } as StatsComponent
                                return@l1 navigator.openWebUrl(link)
                            }
                        }
                        // Other links open through openLink, which gets the slide-in-right enter
                        // animation only when the button asks for animation.
                        if (button.animated) {
                            (fragment.settings.value as CalendarSettings).openLink(
                                link, R.anim.slide_in_right,
                                R.anim.fake_anim
                            )
                        } else (fragment.settings.value as CalendarSettings).openLink(link, null, null)
                    }
                    fragment.analytics.trackCta(ClickSource.Section("home"), button.label)
                    // Posting an empty, unclicked button replaces the pending action, so an
                    // observer that re-subscribes and receives the latest value does not replay
                    // the click.
                    fragment.dataViewModel.actions
                        .postValue(ClickedButton("", null, false, false))
                }
            }
            2 -> {
                val binding = target as HomeMenuBinding
                val items = o as List<*>
                binding.menu.items = items as List<app.list.ListItem<*>>
            }
            3 -> {
                val viewModel = target as LineupViewModel
                val pair = o as Pair<*, *>
                val match = pair.first as Match
                val players = pair.second as List<*>
                // competitionData holds the highlighted team id and the highlight id. When it is
                // null, both highlight arguments are null for both sides.
                val highlight = viewModel.peltaVioViewModel.competitionData
                val highlightTeamId: String? = highlight?.teamId
                val highlightId: String? = highlight?.id
                val liveData = match.liveData
                val lineup: SoccerMatchLineupEntity? = liveData?.lineup
                val substitutions: List<SoccerEventSubstituteEntity>? = liveData?.substitutions
                val mapper = viewModel.lineupMapper
                // Only the side whose team id equals highlightTeamId receives the highlight pair.
                // Example: with highlightTeamId T1 and home team T1, the home map gets
                // (highlightId, T1) and the away map gets (null, null).
                viewModel.homeStats.setValue(
                    (mapper.value as LineupMapper).map(
                        lineup?.homeTeam, substitutions, players,
                        if (match.homeTeam.id == highlightTeamId) highlightId else null,
                        if (match.homeTeam.id == highlightTeamId) highlightTeamId else null
                    )
                )
                viewModel.awayStats.setValue(
                    (mapper.value as LineupMapper).map(
                        lineup?.awayTeam, substitutions, players,
                        if (match.awayTeam.id == highlightTeamId) highlightId else null,
                        if (match.awayTeam.id == highlightTeamId) highlightTeamId else null
                    )
                )
                // The flag list is ordered home then away, with true marking the home entry; a
                // missing team name becomes an empty label.
                viewModel.lineups.setValue(
                    listOf(
                        LabeledFlag(match.homeTeam.name ?: "", true),
                        LabeledFlag(match.awayTeam.name ?: "", false)
                    )
                )
                // These two fields hold team names, not ids, taken from the same match.
                viewModel.matchIdLeft = match.homeTeam.name
                viewModel.matchIdRight = match.awayTeam.name
            }
            else -> {
                val fragment = target as VideoDetailsFragment
                val video = o as VideoNewsUi
                // Full-sensor orientation lets the activity rotate with the device while this
                // video plays.
                fragment.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                // The player's container shows over the thumbnail, as for the highlights chooser's player.
                fragment.binding.fragmentContainer.isVisible = true
                // cs1 carries the content id and cs2 the locale. The same pair is also set on the
                // adapter after createDivaFragment runs.
                val extraParams = DivaExtraParamsMobile(
                    networkError = fragment.getString(R.string.fn_general_error_not_available_content),
                    params = hashMapOf(
                        "cs1" to video.entity.entityCode,
                        "cs2" to fragment.analytics3.getCulture()
                    ),
                    deepLinkType = DeepLinkType.relative,
                    videoMetaDataMap = MetadataIdentity,
                    divaListener = fragment
                )
                val adapter = DivaBoAdapterMobile(
                    fragment.requireContext(),
                    fragment.lifecycleScope
                )
                // Errors go to a toast handler, and success attaches the player fragment. Each
                // time the player asks for the access token, the callback turns a null token into
                // an empty string.
                adapter.createDivaFragment(
                    adapterSettingsUrl = video.settingsUrl,
                    langCountryCode = fragment.analytics3.getCulture(),
                    videoId = video.id,
                    userExternalId = fragment.dataSource.getNetwork(),
                    getCurrentUserAccountAccessToken = { DataSourceGetter(fragment)() ?: "" },
                    sharedKey = null,
                    conf = extraParams,
                    onError = ErrorToastHandler(fragment),
                    onAttached = BoSourceLogger,
                    onSuccess = FragmentAttacher(fragment)
                )
                adapter.stringResolver.putString("cs1", video.entity.entityCode)
                adapter.stringResolver.putString("cs2", fragment.analytics3.getCulture())
            }
        }
    }

    private fun isHostInDomain(link: String, domain: String): Boolean {
        val host = Uri.parse(link).host?.lowercase() ?: return false
        return host == domain || host.endsWith(".$domain")
    }
}
