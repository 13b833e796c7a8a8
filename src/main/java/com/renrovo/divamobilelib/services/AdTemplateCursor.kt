/*
 * Steps through a list of VAST strings by index, with next returning a copy one position further
 * on.
 */
package com.renrovo.divamobilelib.services

data class AdTemplateCursor(val adId: String = "", val adName: String = "", val index: Int = 0, var number: Int = 0, private val vasts: ArrayList<String> = arrayListOf()) {
    val current: String get() = vasts[index]
    /**
     * Counts the current entry too: with 3 vasts at index 0, left is 3, and current throws once
     * index reaches total.
     */
    val left get() = total - index
    val total get() = vasts.size

    val next: AdTemplateCursor get() = this.copy(index=index + 1)

    public fun incrementNumber() {
        number = number + 1
    }
}
