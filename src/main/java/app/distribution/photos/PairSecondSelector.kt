/*
 * Function object that returns the String second element of a ValuePair.
 */
package app.distribution.photos

import app.common.ValuePair

internal object PairSecondSelector : (ValuePair<*, String>) -> String {
    override fun invoke(pair: ValuePair<*, String>): String {
        return pair.second
    }
}
