/*
 * Routes a View click to one of several screen actions, chosen by the integer getId given at
 * construction, with target cast to the type that branch expects. Each case casts target, reads
 * helpers or state from it and triggers one action: opening settings, opening a link, collapsing
 * an app bar, calling an item callback, popping the back stack, or driving a stats or videos
 * component taken from Koin. Any getId without its own case falls to a live audio path that checks
 * the current match's permission before retrying or checking video access asynchronously. A getId
 * paired with a target of another type throws ClassCastException on click, so each listener must
 * be built with a matching pair.
 */
package app.listeners

import android.view.View
import app.distribution.photos.IndexedLambdaAdapter
import app.gallery.adapter.GalleryTripleImageLeftItem
import app.home.model.NewsHeaderItemUI
import app.logging3.CrashlyticsLog
import app.match.Match
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import io.reactivex.internal.operators.single.SingleObserveOn
import io.reactivex.internal.observers.ConsumerSingleObserver
import app.radio.LiveAudioPermission
import io.reactivex.android.schedulers.AndroidSchedulers
import app.section.CarouselType
import app.share.LambdaAdapter
import app.stats.StatsComponent
import app.ui.fragments.BaseBindingFragment
import app.ui.fragments.BindingErrorHandler
import app.ui.fragments.BindingSubscriptionHandler
import app.deeplink2.VideoPlayerControls
import app.videos.VideosComponent
import com.jalleria.videos.list.VideosListFragment
import helpers.ArgsHelper as ViewModelLookup
import com.jalleria.home.calendar.views.CalendarLastMatchView
import com.jalleria.home.news.view.NewsHeaderView
import com.jalleria.teams.details.PlayerDetailsFragment
import com.jalleria.teams.TeamsFragment
import com.jalleria.standings.StandingsContainerFragment
import app.newsdetails.NewsDetailsFragment
import com.jalleria.home.settings.SettingsFragment
import app.search.adapter.SearchNewsTabletItem
import com.jalleria.home.MainFragment
import com.jalleria.home.HomeFragment
import settings.AppSettings
import org.koin.android.ext.android.getKoin
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.R

/**
 * Wraps onClick(View) dispatch in a pseudo-lambda.
 *
 * @param target the receiver
 * @param getId implementation kind, not a resource id
 */
class ClickDispatcher(val target: Any, val getId: Int) :
    View.OnClickListener {
    /**
     * The choice depends only on getId; view is never read, so a null view behaves the same as a
     * real one.
     */
    override fun onClick(view: View?) {
        when (getId) {
            3 -> {
                val thiz5 = target as HomeFragment
                // HomeFragment here and TeamsFragment in case 12 both take AppSettings from their
                // dataViewModel and open settings; the cast to a non-null AppSettings throws if
                // the held value is null.
                val appSettingsObserver = thiz5.dataViewModel.appSettings.value as AppSettings
                appSettingsObserver.openSettings()
            }
            12 -> {
                val viewModel31 = target as TeamsFragment
                val paletteModel = viewModel31.dataViewModel.appSettingsLazy.value as AppSettings
                paletteModel.openSettings()
            }
            13 -> {
                val detailsFragment = target as PlayerDetailsFragment
                // Collapses the player details app bar; nothing else changes.
                detailsFragment.binding.appBarLayout.setExpanded(false)
            }
            2 -> {
                val thiz3 = target as GalleryTripleImageLeftItem
                val target4 = thiz3.item
                val url4 = target4.third
                // A null or empty third value skips the update, so nothing is sent for an item
                // without one.
                if (url4 != null && url4.isNotEmpty()) {
                    thiz3.g.updateSelectedIndex(target4.third!!)
                }
            }
            4 -> {
                val fragment = target as MainFragment
                // Cases 4 and 7 open the same social link string, one from MainFragment and one
                // from SettingsFragment.
                fragment.linkOpener.open(fragment.resourceProvider.getString(R.string.social_youtube_url))
            }
            5 -> {
                val sharedElements = target as CalendarLastMatchView
                // item is cast to a nullable Match, so a null item skips the callback, and a null
                // matchClickListener also makes the call do nothing through the safe call.
                val matchClickListener = sharedElements.item as Match?
                if (matchClickListener != null) {
                    sharedElements.matchClickListener?.onMatchClick(matchClickListener)
                }
            }
            7 -> {
                val settingsFragment = target as SettingsFragment
                settingsFragment.linkOpener.open(
                    settingsFragment.resourceProvider.getString(
                        R.string.social_youtube_url
                    )
                )
            }
            10 -> {
                val newsTabletItem = target as SearchNewsTabletItem
                val callback = newsTabletItem.seeMoreClickListener
                val carouselType2 = CarouselType.SEARCH_NEWS
                // Reports a see-more click for the search news carousel, passing null as the
                // second argument.
                callback.onSeeMoreClick(carouselType2, null)
            }
            11 -> {
                val fragment4 = target as StandingsContainerFragment
                val hostFragment20 = NavHostLookup.navHostFragment(fragment4)

                // Each click fetches StatsComponent from the fragment's Koin container, so the
                // state of the instance returned decides what openHome works on.
                val bundle4 = fragment4.getKoin().get(StatsComponent::class, null, null) as BaseContentView
                // attach runs before openHome so the component is bound to the FlowViewModel found
                // from the nav host fragment; case 14 follows the same order with VideosComponent
                // before handleBack.
                bundle4.attach(ViewModelLookup.find(hostFragment20, FlowViewModel::class.java))
                (bundle4 as StatsComponent).openHome()
            }
            8 -> {
                val fragment2 = target as NewsDetailsFragment
                // Back: the previous page of the navigation stack
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment2).popBackStack()
            }
            14 -> {
                val fragment6 = target as VideosListFragment
                val hostFragment30 = NavHostLookup.navHostFragment(fragment6)

                val baseViewModel2 = fragment6.getKoin().get(VideosComponent::class, null, null) as BaseContentView
                baseViewModel2.attach(ViewModelLookup.find(hostFragment30, FlowViewModel::class.java))
                (baseViewModel2 as VideosComponent).handleBack()
            }
            else -> {
                // Any other getId, for example 0, 1, 6 or 9, ends up here and requires target to
                // be a BaseBindingFragment.
                val baseBindingFragment = target as BaseBindingFragment<*>
                val baseViewModel3 = baseBindingFragment.liveAudioViewModel

                val audioEntity = baseViewModel3.currentMatch.value
                // With no current match the click only writes a debug log and returns.
                if (audioEntity != null) {
                    // Permission values other than FREE, REGISTERED and SUBSCRIPTION return
                    // without any action.
                    when (audioEntity.liveAudioVideoPermission) {
                        LiveAudioPermission.FREE -> {
                            baseViewModel3.requestRetry()
                            return
                        }
                        LiveAudioPermission.REGISTERED -> {
                            // For REGISTERED, a retry happens only when isMuted() returns true;
                            // when it returns false the click just logs and stops.
                            if (!baseBindingFragment.userManager.isMuted()) {
                                CrashlyticsLog.logDebug(
                                    "LiveAudio",
                                    "Won't open Live Audio, user not logged, liveAudio is for registered",
                                    null,
                                    false
                                )
                            } else {
                                baseViewModel3.requestRetry()
                            }
                        }
                        LiveAudioPermission.SUBSCRIPTION -> {
                            val liveAudioVideoId = audioEntity.liveAudioVideoId
                            val liveAudioVideoSlug = audioEntity.liveAudioVideoSlug
                            // The live audio's video access (requestAccess in this branch's generation)
                            val single = baseBindingFragment.subscriptionManager.checkVideoAccess(
                                liveAudioVideoId,
                                liveAudioVideoSlug
                            )
                            // On success the access result goes to BindingSubscriptionHandler for
                            // the same fragment, and errors go to BindingErrorHandler, each
                            // wrapped in an adapter whose accept method is passed to subscribe.
                            val onNext = BindingSubscriptionHandler(baseBindingFragment)
                            // The scheduler is built from an executor that posts each task to the
                            // Android main thread, so both handlers run on the UI thread.
                            single.observeOn(io.reactivex.rxjava3.schedulers.Schedulers.from { AndroidSchedulers.mainThread().scheduleDirect(it) })
                                .subscribe(
                                    LambdaAdapter(26, onNext as (Any?) -> Any?)::accept,
                                    IndexedLambdaAdapter(25, BindingErrorHandler)::accept
                                )
                            return
                        }
                        else -> return
                    }
                } else {
                    CrashlyticsLog.logDebug(
                        "LiveAudio",
                        "Won't open Live Audio, the match is null",
                        null,
                        false
                    )
                    return
                }
            }
        }
    }
}
