/*
 * Keeps one shared set of caches, one per model type, reached through instance; clearAll empties
 * the settings, dictionary and test caches together.
 */
package com.renrovo.divacorelib.utils

import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.models.TestCases
import com.renrovo.divacorelib.models.testapp.Test

class CacheHolder private constructor() {
    object SingletonHolder { val sharedInstance = CacheHolder() }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first reads all get the same
         * object.
         */
        val instance: CacheHolder by lazy { SingletonHolder.sharedInstance }
    }

    var settingsCache = SingleEntryCache<SettingClean>()
    var dictionaryCache = SingleEntryCache<DictionaryClean>()
    var testCache = SingleEntryCache<Test>()
    var testCasesCache = SingleEntryCache<TestCases>()

    fun clearAll() {
        settingsCache.clear()
        dictionaryCache.clear()
        testCache.clear()
    }
}
