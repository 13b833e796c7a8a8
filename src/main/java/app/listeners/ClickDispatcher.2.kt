// Branches of ClickDispatcher (the lambda group in ClickDispatcher.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ClickDispatcher.kt when its class does.
package app.listeners
import com.jalleria.calendar.CalendarFragment
import com.jalleria.news.list.CategoryNewsListFragment
            1 -> {
                val hostFragment = target as CalendarFragment
                val navHostFragment0 = com.google.android.gms.internal.pal.J_2.g(hostFragment)

                // The same scoped instance must be both a BaseContentView, to receive the flow,
                // and a StatsComponent, to be started.
                val viewModel1 = com.google.android.gms.internal.pal.C_2.i(hostFragment).get(StatsComponent::class, null, null) as BaseContentView
                val contentView1 = viewModel1
                val viewModel = ViewModelLookup.find(navHostFragment0, FlowViewModel::class.java)
                val flowModel2 = viewModel as FlowViewModel

                // The flow found from the host is attached before start(); branches 8, 11 and 14
                // keep the same order.
                contentView1.attach(flowModel2)
                (viewModel1 as StatsComponent).start()
            }
            9 -> {
                val listFragment = target as CategoryNewsListFragment
                // Throws if no player controls are set; otherwise playback is paused.
                val playerControl2 = listFragment.viewModel.playerControls.value as VideoPlayerControls
                playerControl2.pause()
            }
            0 -> (target as Cancellable).cancel()
            6 -> {
                val viewU20 = target as NewsHeaderView
                // Reports the news id only when a header item is bound; the listener may be
                // absent.
                val newsHeaderItemUI = viewU20.headerItem as NewsHeaderItemUI?
                if (newsHeaderItemUI != null) {
                    viewU20.stateListener?.onStarted(newsHeaderItemUI.news.id)
                }
            }
            else -> {
                val baseBindingFragment = target as BaseBindingFragment<*>
                val baseViewModel3 = baseBindingFragment.viewModel

                // A missing current match is logged and the click ignored.
                val audioEntity = baseViewModel3.value.currentMatch.value
                if (audioEntity != null) {
                    // FREE retries at once, REGISTERED retries only when isMuted() is true,
                    // SUBSCRIPTION asks for access first, and any other permission does nothing.
                    when (audioEntity.shouldContinue) {
                        LiveAudioPermission.FREE -> {
                            baseViewModel3.value.requestRetry()
                            return
                        }
                        LiveAudioPermission.REGISTERED -> {
                            // When isMuted() is false the attempt is only logged, not retried.
                            if (!baseBindingFragment.userManager.value.isMuted()) {
                                CrashlyticsLog.logDebug(
                                    "LiveAudio",
                                    "Won't open Live Audio, user not logged, liveAudio is for registered",
                                    null,
                                    false
                                )
                            } else {
                                baseViewModel3.value.requestRetry()
                            }
                        }
                        LiveAudioPermission.SUBSCRIPTION -> {
                            val liveAudioVideoId = audioEntity.liveAudioVideoId
                            val liveAudioVideoSlug = audioEntity.liveAudioVideoSlug
                            val single = baseBindingFragment.subscriptionManager.value.requestAccess(
                                liveAudioVideoId,
                                liveAudioVideoSlug
                            )
                            // The access result is observed on the main scheduler; success goes to
                            // a handler holding this fragment, errors to the shared
                            // BindingErrorHandler.
                            val subscribeOn = ObservingSingle(single, AndroidSchedulers.mainThread())

                            val onNext = BindingSubscriptionHandler(baseBindingFragment)
                            subscribeOn.subscribe(
                                ConsumerObserver(
                                    LambdaAdapter(26, onNext as (Any?) -> Any?),
                                    IndexedLambdaAdapter(25, BindingErrorHandler)
                                )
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
