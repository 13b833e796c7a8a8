/*
 * Holds one test case ready to display and launch, with its fields copied from a TestCaseClean by
 * the constructor. The title is built as "[id] title" so that Target.getTest can find it by id.
 * List fields such as platforms and the automation flags are flattened into comma-joined strings.
 * isAutomatedTest and isPlatformTest look for "android" in those strings, ignoring case.
 */
package com.renrovo.divacorelib.models.testapp

import com.renrovo.divacorelib.models.DivaLaunchParamsClean
import com.renrovo.divacorelib.models.TestCaseClean
import org.json.JSONException
import java.io.Serializable
import java.util.Locale

/**
 * Represents a test (e.g. Checks the video list is displayed correctly)
 */
class Test : Serializable {

    var divaParameter: DivaParameter? = null

    /**
     * Returns title
     */
    var title: String? = null

    var platforms: String? = null

    var expectedResult: String? = null

    var action: String? = null

    var severity: String? = null

    var videoIds: List<String>? = null

    var divaLaunchParameter: DivaLaunchParamsClean? = null

    var testId: String? = null

    var settingId: String? = null

    private var automatedTest: String? = null

    var videoPolling: Long = 0

    fun isAutomatedTest(): Boolean {
        val suffix = "android"
        var isa = false
        // A null or empty string returns false. For example, automated ["iOS", "Android"] is
        // joined to "iOS, Android", lowercased to "ios, android" and gives true. Any substring
        // match counts.
        automatedTest?.run {
            if (isNotEmpty()) {
                // Locale.ROOT makes the lowercasing the same whatever the device locale is.
                val ls= lowercase(Locale.ROOT)
                isa = ls.contains(suffix)
            }
        }
        return isa
    }

    fun isPlatformTest(): Boolean {
        val suffix = "android"
        var isa = false
        // Uses the same rule as isAutomatedTest, applied to the joined platforms string.
        platforms?.run {
            if (isNotEmpty()) {
                val ls= lowercase(Locale.ROOT)
                isa = ls.contains(suffix)
            }
        }
        return isa
    }

    @Throws(MalformedTestCasesException::class)
    constructor(testCase: TestCaseClean) {
        try {
            this.title = "[" + testCase.id + "] " + testCase.title
            this.platforms = testCase.platforms.joinToString()
            this.expectedResult = testCase.expectedResult
            this.action = testCase.action
            this.severity = testCase.severity.value ?: ""
            this.videoIds = testCase.divaLaunchParams.videoId
            this.divaLaunchParameter = testCase.divaLaunchParams
            this.testId = testCase.id
            this.settingId = testCase.divaLaunchParams.settingId
            this.automatedTest = testCase.automated.joinToString()
            this.videoPolling = testCase.videoPolling.toLong()

        } catch (ex: JSONException) {
            throw (MalformedTestCasesException(ex))
        }
    }
}
