// Kind 5 of SwitchObserver (the lambda group in SwitchObserver.kt), the video page's video observer, and its
// imports: nothing in the tree constructs this kind (the player page, app.matches2.VideoDetailsFragment, observes its
// video itself).
package app.news3
import android.view.View
import app.category.AccessLevel
import app.matches2.VideoDetailsFragment
import app.navigation3.NamedRoute
import app.navigation3.Route
import app.news.ui.VideoNewsUi
import app.videodetails.ui.VideoDetailsErrorListener
import app.videodetails.ui.VideoDetailsSuccessListener
                }
            }
            5 -> with(owner as VideoDetailsFragment) {
                value.let { it as VideoNewsUi }.run {
                    with(binding.details) {
                        durationView.text = title
                        titleView.text = categoryName
                        dateView.text = formattedDate
                        val msg = labels.getLabel("jcom_seeMore")
                        val description = descriptionView
                        description.setExpandButtonText(msg.standardText)
                        description.setDescription(entity.description)
                        favoriteButton.isChecked = isFavorite
                        val label = labels.getLabel("jcom_club_accessibilityShare")
                        thumbnail.contentDescription = label.standardText
                    }
                    // Access is checked only when isActive is false. The navigation analytics
                    // below fire in every case.
                    if (!isActive) {
                        with(viewModel) {
                            when (this@run.entity.accessRight) {
                                AccessLevel.FREE -> selectDestination(this@run)
                                // A registered-only video emits a login-required event for guests
                                // instead of selecting a destination.
                                AccessLevel.REGISTERED -> if (!accountService.isLoggedIn()) {
                                    loginRequiredEvent.k(Unit)
                                } else {
                                    selectDestination(this@run)
                                }
                                AccessLevel.SUBSCRIPTION -> {
                                    // Subscription rights are checked before the video is opened
                                    val access = applySchedulers(
                                        videoRepository.checkVideoAccess(this@run.id, this@run.entity.entityId)
                                    )
                                    // The access result goes to the success or error listener. The
                                    // observer is stored in accessDisposable, replacing any
                                    // earlier one.
                                    val observer = access.subscribe(
                                        VideoDetailsSuccessListener(this, this@run),
                                        VideoDetailsErrorListener(this),
                                    )
                                    accessDisposable = observer
                                }
                            }
                        }
                    }
                    analytics.trackScreen(
                        activity = requireActivity(),
                        destination = if (isCompactLayout()) {
                            NamedRoute.StadiumJtvVideo("stadium/jtv/video/$videoSlug")
                        } else {
                            Route.JtvVideo("jtv/video/$videoSlug")
                        },
                    )
                }
            }
