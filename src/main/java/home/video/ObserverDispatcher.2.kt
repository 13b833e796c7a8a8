// Branches of ObserverDispatcher (the lambda group in ObserverDispatcher.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ObserverDispatcher.kt when its class does.
package home.video
import app.matches2.VideoDetailsFragment
import sponsors.SponsorData
            4 -> {
                with(target as VideoDetailsFragment) {
                    val sponsors = p0 as SponsorData
                    binding.content.sponsorBanner.setSponsor(sponsors)
                }
            }

import tracking.TrackStatus
            1 -> {
                with(target as ImageView) {
                    val status = p0 as TrackStatus?
                    val resId = when (status) {
                        // These three statuses show the selected heart. Null and every other
                        // status show the unselected one.
                        TrackStatus.LIVE_NOTIFY,
                        TrackStatus.SCHEDULED_ALERT,
                        TrackStatus.ON,
                        -> R.drawable.ic_heart_like_selected

                        else -> R.drawable.ic_heart_like_unselected
                    }
                    setImageResource(resId)
                }
            }

            5 -> {
                with(target as BaseContentFragment) {
                    showData(p0)
                }
            }
