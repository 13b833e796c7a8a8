package com.jalleria.club

import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * ClubApp as the tests run it (robolectric.properties): Robolectric makes a new Application for
 * each test in one process, so the Koin container ClubApp starts is stopped after each test, as
 * the end of the app's process would.
 */
class TestClubApp : ClubApp(), TestLifecycleApplication {
    override fun beforeTest(method: Method) = Unit
    override fun prepareTest(test: Any) = Unit
    override fun afterTest(method: Method) {
        stopKoin()
    }
}
