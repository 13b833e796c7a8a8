// Kinds of LiveDataObserver (the lambda group in LiveDataObserver.kt) that read another generation of what they cast
// to: 1 HomeCalendarViewModel (another copy of the calendar tab's view model, out of the build), 5 TeamsListFragment
// (pendingState, reload, sessionInfo), 3 MatchDetailViewModel (reloadOnLogin), 0 GalleryDetailsFragment with
// app.databinding3.GalleryDetailsBinding (absent), 7 StoryFragment (storyId, actionButton), 8 LiveAudioFragment
// (audioPlayer), 4 LiveMatchFragment (currentScreen, with app.auth2.NavigationEvent and app.screen.NavigableScreen,
// absent). Nothing in the build constructs kinds 0, 1, 3, 5, 7 or 8; the one caller of kind 4, the entitlement grid
// (BaseGridFragment), is not the live tab that branch casts to.
package app.clicks
import app.livematch.LiveMatchFragment
import com.jalleria.home.calendar.HomeCalendarViewModel
import app.auth2.NavigationEvent
import app.screen.NavigableScreen
            1 -> {
                val viewModel = target as HomeCalendarViewModel
                val state = viewModel.pendingState
                // Reloads only for a logged-in session, using the data kept in pendingState.
                if (viewModel.sessionInfo.value.isLoggedIn()) {
                    if (state is ListState.Loaded) {
                        viewModel.reload(state.data)
                    } else if (state is ListState.Empty) {
                        throw NullPointerException()
                    }
                }
            }
            // kind 4 stays out though LiveMatchFragment is in: it names currentScreen(), which the live tab lacks,
            // and no caller builds this kind with the live tab
            4 -> {
                val fragment = target as LiveMatchFragment
                val event = value as NavigationEvent?
                if (event != null) {
                    (fragment.currentScreen() as? NavigableScreen)?.navigate(event.destination)
                }
            }
import app.databinding3.GalleryDetailsBinding
            0 -> {
                val fragment = target as GalleryDetailsFragment
                // A null item throws here, before any view is updated.
                val item = (value as TitledItem?)!!
                val imageHeader = (fragment.binding!! as GalleryDetailsBinding).imageHeader
                BindingAdapters.loadImage(imageHeader, item.image)
                (fragment.binding!! as GalleryDetailsBinding).title.text = item.title
                (fragment.binding!! as GalleryDetailsBinding).description.text = item.description
                (fragment.binding!! as GalleryDetailsBinding).title.viewTreeObserver
                    .addOnGlobalLayoutListener(TitleLayoutListener(fragment))
            }
            3 -> {
                val viewModel = target as MatchDetailViewModel
                // reloadOnLogin is cleared on every emission, so at most one reload happens, and
                // only if the user is logged in at the first change.
                if (viewModel.reloadOnLogin && viewModel.sessionInfo().isLoggedIn()) {
                    viewModel.reload()
                }
                viewModel.reloadOnLogin = false
            }
            5 -> {
                val fragment = target as TeamsListFragment
                val state = fragment.pendingState
                if (fragment.sessionInfo.value.isLoggedIn() && state is ListState.Loaded) {
                    fragment.reload(state.data)
                }
            }
            7 -> {
                val fragment = target as StoryFragment
                val entity = value as StoryUrlEntity?
                (fragment.binding!! as StoryBinding).actionButton.isEnabled = false
                // For a null entity storyId becomes the text "null", because toString is applied
                // to the nullable id.
                fragment.storyId = (entity?.id).toString()
                if (entity != null) {
                    val binding = fragment.binding!! as StoryBinding
                    val resourceProvider = fragment.resourceProvider
                    // The page loads with one extra request header whose name and value both come
                    // from string resources.
                    val headerName = resourceProvider.value.getString(2132017389)
                    val headerValue = resourceProvider.value.getString(2132017390)
                    val headers = mapOf(Pair(headerName, headerValue))
                    binding.webView.loadUrl(entity.url, headers)
                }
            }
            8 -> {
                val fragment = target as LiveAudioFragment
                val url = value as String
                fragment.audioPlayer.load(url, null, null)
            }
