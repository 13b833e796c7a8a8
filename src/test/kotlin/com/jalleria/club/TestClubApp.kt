package com.jalleria.club

import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import session.SessionStore
import java.lang.reflect.Method

/**
 * ClubApp as the tests run it (robolectric.properties): Robolectric makes a new Application for
 * each test in one process, so the Koin container ClubApp starts is stopped after each test, as the
 * end of the app's process would, and the process's flags start afresh. A device always has a
 * default uncaught-exception handler (the platform's), which Crashlytics' handler hands each crash
 * on to; the test JVM has none, and Crashlytics then calls System.exit, ending the whole test run
 * when a background task of an earlier test fails after that test ended. So the tests give it one
 * that reports the crash.
 */
class TestClubApp : ClubApp(), TestLifecycleApplication {
    override fun onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                System.err.println("Uncaught in ${thread.name}: $error")
            }
        }
        super.onCreate()
    }

    override fun beforeTest(method: Method) = Unit
    override fun prepareTest(test: Any) = Unit
    override fun afterTest(method: Method) {
        stopKoin()
        // the process's flags (what the main screen has done once) and its radio player start afresh, as in a new process
        listOf("initialized", "menuSynced").forEach {
            SessionStore::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(null, false)
        }
        player.PlayerManagerImpl.instance = null
    }
}
