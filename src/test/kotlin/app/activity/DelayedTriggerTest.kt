package app.activity

import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.concurrent.TimeUnit

/** The home pages' five-minute refresh and the match polling: they run only while allowed. */
class DelayedTriggerTest {
    private val time = TestScheduler()

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { time }
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun runsEachPeriodOnlyWhileVisibleAndEnabled() {
        val visible = BehaviorSubject.createDefault(false)
        var runs = 0
        val trigger = DelayedTrigger(1000, visible) { runs++ }
        time.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(0, runs)

        // running but hidden
        trigger.start()
        time.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(0, runs)

        visible.onNext(true)
        time.advanceTimeBy(2500, TimeUnit.MILLISECONDS)
        assertEquals(2, runs)

        // hidden: the pending run is dropped, and showing again restarts the full period
        visible.onNext(false)
        time.advanceTimeBy(5, TimeUnit.SECONDS)
        visible.onNext(true)
        time.advanceTimeBy(900, TimeUnit.MILLISECONDS)
        assertEquals(2, runs)
        time.advanceTimeBy(100, TimeUnit.MILLISECONDS)
        assertEquals(3, runs)

        trigger.setEnabled(false)
        time.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(3, runs)

        // scheduled now: runs at once, then each period again
        trigger.schedule(true)
        assertEquals(4, runs)
        time.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals(5, runs)

        trigger.dispose()
        visible.onNext(true)
        time.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(5, runs)
    }
}
