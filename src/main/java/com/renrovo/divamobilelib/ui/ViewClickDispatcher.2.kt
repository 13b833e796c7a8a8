// Kinds of ViewClickDispatcher (the lambda group in ViewClickDispatcher.kt) that nothing in the build constructs:
// each reads members or classes of another generation of what it casts to (ChaptersOpenerView.onOpenerClick,
// ControlsView.onGoLiveClick, DebugView.onApplyThresholdClick, MultiviewFragment of the multiview generation out of the
// build, CalendarStandingsView's standings, sharing.SharingFragment, ItemCarouselView, GalleryDoubleImageItem,
// AlbumHeaderView, VideosHeaderView, InAppPurchaseFailureFragment, AuthBaseFragment, SmartHighlightsFragment and
// LiveAudioFragment's live audio access).
package com.renrovo.divamobilelib.ui
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.jalleria.home.calendar.views.CalendarStandingsView
            /**
             * Kinds 0 to 3 pass the clicked view to a static handler along with the cast target.
             */
            0 -> ChaptersOpenerView.onOpenerClick(target as ChaptersOpenerView, v)
            1 -> ControlsView.onGoLiveClick(target as ServiceLocator, v)
            2 -> DebugView.onApplyThresholdClick(target as DebugView, v)
            3 -> MultiviewFragment.onCloseClick(target as MultiviewFragment, v)
            /**
             * Nothing happens without standings. The listener is optional and gets only the
             * competition.
             */
            9 -> {
                val standingsView = target as CalendarStandingsView
                val standings = standingsView.standings
                if (standings != null) {
                    standingsView.listener?.onStandingsClick(standings.competition)
                }
            }
import sharing.SharingFragment
import galleryitems.GalleryImage
import highlights.SmartHighlightsPresenter
import lookup.FragmentLookup
import presenter.PresenterView
import liveaudiomodel.LiveAudioAccess
import schedulers.UiSchedulers
import org.koin.android.ext.android.getKoin
            /**
             * Triggers sharing on the fragment, ignoring the clicked view.
             */
            5 -> (target as SharingFragment).share()
            /**
             * With no item bound, the click is dropped; otherwise the listener gets its link and
             * title.
             */
            6 -> {
                val carousel = target as ItemCarouselView
                val item = carousel.item
                if (item != null) {
                    carousel.listener?.onItemClick(item.link, item.title)
                }
            }
            /**
             * Assumes the model is a GalleryImage; the listener gets only its id.
             */
            8 -> {
                val galleryItem = target as GalleryDoubleImageItem
                val imageId = (galleryItem.model as GalleryImage).id
                galleryItem.listener.onImageClick(imageId)
            }
            /**
             * Passes the album's entity when an album is bound and a listener is set.
             */
            10 -> {
                val albumHeader = target as AlbumHeaderView
                val album = albumHeader.album
                if (album != null) {
                    albumHeader.listener?.onAlbumClick(album.item.entity)
                }
            }
            /**
             * Sends the inverted flag: an item that is a favourite is sent with false, so the
             * click toggles it.
             */
            13 -> {
                val videosHeader = target as VideosHeaderView
                val header = videosHeader.header
                if (header != null) {
                    val listener = videosHeader.listener
                    if (listener != null) {
                        val item = header.item
                        listener.onFavouriteClick(item.entity, !item.isFavourite)
                    }
                }
            }
            /**
             * The URL is the session's video base URL with the slug appended. The activity then
             * finishes. Without the VIDEO_SLUG argument nothing happens.
             */
            14 -> {
                val fragment = target as InAppPurchaseFailureFragment
                val slug = fragment.requireArguments().getString("VIDEO_SLUG")
                if (slug != null) {
                    fragment.navigator.open(fragment.viewModel.sessionInfo.videoBaseUrl() + slug, null, null)
                    fragment.activity?.finish()
                }
            }
            /**
             * The session is cleared and the repository refreshed only when a reset is due; back
             * navigation happens either way.
             */
            16 -> {
                val fragment = target as AuthBaseFragment
                if (fragment.shouldResetSession()) {
                    val viewModel = fragment.viewModel
                    viewModel.session.clear()
                    viewModel.userRepository.refresh()
                }
                fragment.viewModel.navigator.back()
            }
            /**
             * The selected mode becomes the one with id "default", or null when no mode has it.
             */
            19 -> {
                val fragment = target as SmartHighlightsFragment
                val selectedMode = fragment.viewModel.selectedMode
                selectedMode.update(fragment.modes.firstOrNull { it.id == "default" })
                val parentFragment = NavHostLookup.navHostFragment(fragment)
                // Resolve the presenter from the dependency container and bind it to the enclosing view
                val presenter: SmartHighlightsPresenter = fragment.getKoin()
                    .get(SmartHighlightsPresenter::class, null, null)
                // The presenter is attached to a view found from the navigation host before start
                // is called.
                presenter.attachView(FragmentLookup.findCallback(parentFragment, PresenterView::class.java) as PresenterView)
                presenter.start()
            }
            else -> {
                // Free audio plays at once, registered audio only when logged in, and subscription
                // audio after an access check. Other access levels return silently.
                val fragment = target as LiveAudioFragment
                val match = fragment.viewModel.match.value
                val message: String
                if (match != null) {
                    when (match.accessLevel) {
                        LiveAudioAccess.FREE -> {
                            fragment.viewModel.playLiveAudio()
                            return
                        }
                        LiveAudioAccess.REGISTERED -> {
                            if (!fragment.sessionInfo.isLoggedIn()) {
                                message = "Won't open Live Audio, user not logged, liveAudio is for registered"
                            } else {
                                fragment.viewModel.playLiveAudio()
                                return
                            }
                        }
                        LiveAudioAccess.SUBSCRIPTION -> {
                            // The check runs asynchronously; its result is handled on the main
                            // scheduler, and errors are ignored by the empty handler.
                            fragment.userRepository.checkLiveAudioAccess(match.matchId, match.audioId)
                                .observeOn(UiSchedulers.main())
                                .subscribe({ fragment.onLiveAudioAccess(it) }, { })
                            return
                        }
                        else -> return
                    }
                } else {
                    message = "Won't open Live Audio, the match is null"
                }
                // Only a null match or a registered match without login reaches this log, under
                // the tag LiveAudio.
                CrashlyticsLog.logDebug("LiveAudio", message, null, false)
            }
