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

            5 -> {
                with(target as BaseContentFragment) {
                    showData(p0)
                }
            }
