/*
 * Maps one character into one to three small codeword values appended to a StringBuilder and
 * returns how many values it added. Frequent characters take one value; the rest take a shift
 * value (0, 1 or 2) followed by an offset.
 */
package app.barcode

import kotlin.jvm.internal.k_2

class TextEncoder : k_2() {
    /**
     * Lower-case letters and digits take one value: 'a' (97) gives 14 and '5' (53) gives 9.
     * Upper-case letters take two: 'A' (65) gives 2, then 1.
     */
    override fun n(c: Char, sb: StringBuilder): Int {
        var c1 = c.toInt()
        when {
            c1 == 32 -> {
                sb.append(3.toChar())
                return 1
            }

            c1 in 48..57 -> {
                sb.append((c1 - 44).toChar())
                return 1
            }

            c1 in 97..122 -> {
                sb.append((c1 - 83).toChar())
                return 1
            }

            c1 < 32 -> {
                sb.append(0.toChar())
                sb.append(c1.toChar())
                return 2
            }

            c1 in 33..47 -> {
                sb.append(1.toChar())
                sb.append((c1 - 33).toChar())
                return 2
            }

            c1 in 58..64 -> {
                sb.append(1.toChar())
                sb.append((c1 - 43).toChar())
                return 2
            }

            c1 in 91..95 -> {
                sb.append(1.toChar())
                sb.append((c1 - 69).toChar())
                return 2
            }

            c1 == 96 -> {
                sb.append(2.toChar())
                sb.append((c1 - 96).toChar())
                return 2
            }

            c1 in 65..90 -> {
                sb.append(2.toChar())
                sb.append((c1 - 64).toChar())
                return 2
            }

            c1 in 123..127 -> {
                sb.append(2.toChar())
                sb.append((c1 - 96).toChar())
                return 2
            }

            else -> {
                // Characters at 128 and above emit 1 and 30, then encode c - 128 recursively. So
                // 233 yields 1, 30 and 22, and the call returns 3.
                sb.append(1.toChar())
                sb.append(30.toChar())
                return 2 + n((c1 - 128).toChar(), sb)
            }
        }
    }

    override fun t(): Int {
        return 2
    }
}
