// Kinds 1, 5, 6 and else of DispatchingObserver (the lambda group in DispatchingObserver.kt); nothing in the build
// constructs them. They name classes that no file of the tree holds (app.gallery.GalleryDetailsFragmentBinding,
// app.sponsor.SponsorUi, app.radio.PlayerAction, app.live.LiveEventItem) and members of another generation of
// StoryFragment (the binding's swipeRefreshLayout) and RadioService (matchCache, subscription).
package app.dispatch3
import app.gallery.GalleryDetailsFragmentBinding
import app.sponsor.SponsorUi
import app.radio.PlayerAction
import app.live.LiveEventItem
            1 -> {
                val fragment = target as GalleryDetailsFragment
                val sponsor = value as SponsorUi
                // The binding must be non-null, so this observer may only fire while the
                // fragment's view exists. The same holds for the other binding branches.
                val binding = fragment.binding!! as GalleryDetailsFragmentBinding
                binding.sponsorView.setSponsor(sponsor)
            }
            5 -> {
                val fragment = target as StoryFragment
                val refreshing = value as Boolean?
                val binding = fragment.binding!! as StoryBinding
                // A null flag is treated as false, so the refresh indicator stops.
                binding.swipeRefreshLayout.setRefreshing(refreshing ?: false)
            }
            6 -> {
                val service = target as RadioService
                val action = value as PlayerAction
                val trigger = service.matchCache
                // This branches on the ordinal, so reordering the PlayerAction constants changes
                // which actions restart and which dispose.
                when (action.ordinal) {
                    2, 3, 4, 5, 6 -> {
                        // Riavvia solo se non c'è una sottoscrizione ancora attiva.
                        val subscription = trigger.subscription
                        if (subscription == null || subscription.isDisposed()) {
                            trigger.schedule(true)
                        }
                    }
                    else -> trigger.dispose()
                }
            }
            else -> {
                // Here the target is the callback itself. Null items are dropped, so it is only
                // ever called with a LiveEventItem.
                val loading = target as (LiveEventItem) -> Unit
                val item = value as LiveEventItem?
                if (item != null) {
                    loading(item)
                }
            }
