/*
 * Groups the tests of one section under a target name, and can be built from a map entry of raw
 * test cases or from a parcel. The map constructor turns each case into a Test, ordered by id.
 * getTest later finds a test by the bracketed id that Test puts at the start of its title.
 * Parceling writes the name and then the list, and the parcel constructor reads them back in that
 * order.
 */
package com.renrovo.divacorelib.models.testapp

import android.os.Parcel
import android.os.Parcelable
import com.renrovo.divacorelib.models.TestCase
import com.renrovo.divacorelib.models.toTestCaseClean

class Target : Parcelable {

    constructor(parcel: Parcel) {
        this.target = parcel.readString().toString()
        this.tests = ArrayList()
        parcel.readList(this.tests, Test::class.java.classLoader)
    }

    lateinit var target: String

    lateinit var tests: ArrayList<Test>
        private set

    // Returns the last test whose title contains "[titleCode]"
    fun getTest(titleCode: String): Test? {
        var test: Test? = null
        for (t in tests) {
            // The brackets make code "12" match "[12] Login" but not "[123] Login". Every test
            // must have a non-null title, or the !! throws.
            if (t.title!!.contains("[$titleCode]")) {
                test = t
            }
        }
        return test
    }

    @Throws(MalformedTestCasesException::class)
    constructor(sectionMap: Map.Entry<String?, List<TestCase>>) {
        // Cases whose section key is null are grouped under "Other tests".
        this.target = sectionMap.key ?: "Other tests"
        this.tests = ArrayList()

        // Converting a case can throw MalformedTestCasesException, which this constructor passes
        // on.
        this.tests.addAll(
            sectionMap.value
                .sortedBy { t -> t.id }
                .map { testCase -> Test(testCase.toTestCaseClean()) }
        )
    }

    fun add(test: Test) {
        this.tests.add(test)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(target)
            writeList(tests)
        }
    }

    companion object CREATOR : Parcelable.Creator<Target> {
        override fun createFromParcel(parcel: Parcel): Target {
            return Target(parcel)
        }

        override fun newArray(size: Int): Array<Target?> {
            return arrayOfNulls(size)
        }
    }
}
