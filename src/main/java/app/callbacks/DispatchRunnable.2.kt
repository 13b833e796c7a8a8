// Kinds 0 to 10 of DispatchRunnable (the R8 runnable group in DispatchRunnable.kt); nothing in the build constructs
// them (the app posts kinds 11 and 12). Kind 5 casts to the player SDK's TabletView, of the multiview generation that
// stays out of the build; the others run copied library internals under minified names: media3's playlist timeline,
// player errors, audio and video renderer listeners, audio sink, seek map and player listeners (0 to 4, 8, 9), the
// Facebook SDK's codeless view observer and login logger (6, 7) and Firebase Performance's memory gauge (10).
package app.callbacks
import com.renrovo.divamobilelib.ui.TabletView
            /**
             * Kind 5 needs a TabletView target and a Bitmap or null payload, and passes both to
             * TabletView's static o0; any other target or payload type fails the cast with
             * ClassCastException.
             */
            5 -> {
                TabletView.o0(target as TabletView, payload as Bitmap?)
            }
import com.renrovo.diva.media3.common.B_2
import com.renrovo.diva.media3.exoplayer.g_2
import com.renrovo.diva.media3.exoplayer.i_2
import mediacore.Assertions
import com.renrovo.diva.media3.exoplayer.o_2
import mediacore.PlayerLog
import audio.AudioRendererListener
import audio.AudioSink
import audio.AudioRenderer
import extractor.SeekMap
import mediasource.ProgressivePeriod
import codeless.ViewObserver
import crashshield.CrashShield
import login.LoginLogger
import playercore.PlayerBase
import playercore.MediaFormat
import video.VideoRendererListener
import gauges.MemoryCollector
            0 -> {
                // Kind 0 first subtracts the update's c from the player's counter C and stores the
                // result, so only the update that brings C to zero goes on to the block below. For
                // example, C of 3 and c of 2 leave 1, and this update then only copies its flag.
                val player = target as g_2
                val update = payload as i_2.d_2
                val pending = player.C - update.c
                player.C = pending
                // D and E are set here even when the counter is not yet zero, and E is cleared
                // only further down, so a flag raised by an earlier update of the same batch still
                // counts when the last update arrives.
                if (update.d) {
                    player.D = update.e
                    player.E = true
                }
                // The update is applied only once all pending operations are acknowledged
                if (pending == 0) {
                    val timeline = update.b.timeline
                    // b0 and c0 are set to -1 and 0 only on this transition, where the current
                    // timeline's q() is false and the new one's is true, and this happens before
                    // any position is worked out.
                    if (!player.a0.timeline.q() && timeline.q()) {
                        player.b0 = -1
                        player.c0 = 0L
                    }
                    if (!timeline.q()) {
                        // The new timeline is taken as a PlaylistTimeline, and its child timelines
                        // must pair one to one with player.o. checkState stops the update if the
                        // sizes differ; otherwise entry i of o gets child i as its b.
                        val list = Arrays.asList(*(timeline as PlaylistTimeline).timelines)
                        Assertions.checkState(list.size == player.o.size)
                        for (i in 0 until list.size) {
                            (player.o[i] as g_2.d_2).b = list[i] as B_2
                        }
                    }
                    // positionChanged starts true and is cleared only when E is set and both the
                    // period id and the requested position equal the player's current ones.
                    var positionChanged = true
                    val position: Long
                    if (player.E) {
                        if (update.b.periodId.equals(player.a0.periodId) && update.b.requestedPositionUs == player.a0.positionUs) {
                            positionChanged = false
                        }
                        if (positionChanged) {
                            if (!timeline.q() && !update.b.periodId.isAd()) {
                                val info = update.b
                                val periodId = info.periodId
                                val requestedPositionUs = info.requestedPositionUs
                                val periodUid = periodId.periodUid
                                val period = player.n
                                // timeline.h is given the period uid and the player's shared
                                // object n, and the period's e is then added to the request. For
                                // example, a request of 2_000_000 with e of 500_000 gives
                                // 2_500_000.
                                timeline.h(periodUid, period)
                                position = requestedPositionUs + period.e
                            } else {
                                // Empty timelines and ad periods keep the requested position
                                // unchanged.
                                position = update.b.requestedPositionUs
                            }
                        } else {
                            // unset position
                            position = -9223372036854775807L
                        }
                    } else {
                        // Without E the same unset value is used and no position change is
                        // reported.
                        position = -9223372036854775807L
                        positionChanged = false
                    }
                    // E is cleared before l0 so the next batch starts without it. l0 receives the
                    // update's info, 1, the change flag, D, the position and -1.
                    player.E = false
                    player.l0(update.b, 1, positionChanged, player.D, position, -1)
                }
            }
            1 -> {
                // The target is only cast here and is not used further. The empty synchronized
                // block takes and releases the message's monitor before m runs, and b(true) in
                // finally runs whether or not m throws. A PlayerException is logged and rethrown
                // as a RuntimeException on the thread running this.
                target as i_2
                val message = payload as o_2
                try {
                    synchronized(message) {}
                    try {
                        message.a.m(message.d, message.e)
                    } finally {
                        message.b(true)
                    }
                } catch (e: PlayerException) {
                    PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            2 -> {
                // Kind 2 calls the listener on whichever thread runs this runnable; kind 3 posts
                // it to the dispatcher's handler.
                val dispatcher = target as AudioRendererListener.Dispatcher
                val config = payload as AudioSink.TrackConfig?
                dispatcher.listener.onAudioTrack(config)
            }
            3 -> {
                val sinkListener = target as AudioSink.Listener
                val config = payload as AudioSink.TrackConfig?
                // Forward to the renderer's event dispatcher on its own handler
                val dispatcher = (sinkListener as AudioRenderer.SinkListener).renderer.eventDispatcher
                val handler = dispatcher.handler
                // With no handler the event is dropped. Otherwise delivery happens later, as kind
                // 2 on that handler's thread.
                if (handler != null) {
                    handler.post(DispatchRunnable(2, dispatcher, config))
                }
            }
            4 -> {
                // The seek map may be null and is passed on as it is.
                val period = target as ProgressivePeriod
                val seekMap = payload as SeekMap?
                period.onSeekMap(seekMap)
            }
            6 -> {
                // Once CrashShield marks ViewObserver as crashing, this does nothing. Only
                // EditText views are processed, and any throwable from process goes to CrashShield
                // instead of propagating.
                val view = target as View
                val observer = payload as ViewObserver
                if (!CrashShield.isCrashing(ViewObserver::class.java)) {
                    try {
                        if (view is EditText) {
                            observer.process(view)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(ViewObserver::class.java, e)
                    }
                }
            }
            7 -> {
                // Kind 7 follows the same guard pattern keyed on LoginLogger, and logs the login
                // heartbeat event with the given bundle.
                val logger = target as LoginLogger
                val bundle = payload as Bundle
                if (!CrashShield.isCrashing(LoginLogger::class.java)) {
                    try {
                        logger.eventLogger.log(bundle, "fb_mobile_login_heartbeat")
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(LoginLogger::class.java, e)
                    }
                }
            }
            8 -> {
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during notification do not change this pass. The released flag is read for each
                // holder as it is reached.
                @Suppress("UNCHECKED_CAST")
                val holders = target as CopyOnWriteArrayList<PlayerBase.ListenerHolder>
                val invocation = payload as PlayerBase.PlayerEventListener
                // Released listeners are skipped
                for (holder in holders) {
                    if (!holder.released) {
                        invocation.notifyListener(holder.listener)
                    }
                }
            }
            9 -> {
                val dispatcher = target as VideoRendererListener.Dispatcher
                val format = payload as MediaFormat?
                dispatcher.listener.onFormat(format)
            }
            10 -> {
                // collect may return null; only non-null readings are appended to the collector's
                // list.
                val collector = target as MemoryCollector
                val timer = payload as com.google.firebase.perf.util.l_2?
                val reading = collector.collect(timer)
                if (reading != null) {
                    collector.readings.add(reading)
                }
            }
