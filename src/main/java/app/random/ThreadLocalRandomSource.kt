/*
 * Draws random values from the calling thread's ThreadLocalRandom; nextInt includes from and
 * excludes until.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override val random: Random get() = ThreadLocalRandom.current()
}
