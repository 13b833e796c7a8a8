// Kinds 4 and 5 of ObserverDispatcher (the lambda group in ObserverDispatcher.kt); nothing in the build constructs
// them: 4 reads VideoDetailsFragment's sponsors with SponsorData, which no file of the tree holds, and 5 a
// BaseContentFragment's showData, of another generation of that base.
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
