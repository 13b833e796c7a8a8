/*
 * Packs message characters into values in groups of three. c walks the EncoderContext and n maps
 * each character to one value. Every full group of three goes to k_2.J, and w then decides whether
 * the closing codeword is written.
 */
package app.barcode

import com.google.android.gms.internal.pal.MatchStatusChecks
import kotlin.jvm.internal.k_2

class X12Encoder : k_2() {
    override fun c(context: EncoderContext) {
        val buffer = StringBuilder()
        while (context.hasMore()) {
            val currentChar = context.currentChar
            // The position moves past the character first, so the MatchStatusChecks.v check below
            // starts after it. Any answer other than 3 resets encoding to 0 and ends the loop.
            context.pos++
            n(currentChar, buffer)
            if (buffer.length % 3 == 0) {
                k_2.J(context, buffer)
                if (MatchStatusChecks.v(context.msg, context.pos, 3) != 3) {
                    context.encoding = 0
                    break
                }
            }
        }
        w(context, buffer)
    }

    override fun n(c: Char, sb: StringBuilder): Int {
        var value: Char
        // 13 gives 0, '*' 1, '>' 2 and space 3. Digits give 4 to 13 and upper-case letters 14 to
        // 39, so 'A' gives 14.
        when (c.toInt()) {
            13 -> {
                value = 0.toChar()
            }

            32 -> {
                value = 3.toChar()
            }

            42 -> {
                sb.append(1.toChar())
                return 1
            }

            62 -> {
                value = 2.toChar()
            }

            else -> if (c in Char(48)..Char(57)) {
                value = c - 44
            } else if (c in Char(65)..Char(90)) {
                value = c - 51
            } else {
                MatchStatusChecks.n(c)
            }
        }
        sb.append(value)
        return 1
    }

    override fun t(): Int {
        return 3
    }

    override fun w(context: EncoderContext, sb: StringBuilder) {
        val codewords = context.codewords
        context.updateSymbolInfo(codewords.length)
        val available = context.symbolInfo.capacity - codewords.length
        // pos moves back by the buffer's length. The codeword 254 is skipped only when the
        // characters left and the free capacity are equal and both at most 1, for example 1 left
        // with 1 free.
        context.pos -= sb.length
        val msg = context.msg
        if (msg.length - context.startPos - context.pos > 1 || available > 1 ||
                msg.length - context.startPos - context.pos != available) {
            context.writeCodeword(254.toChar())
        }
        if (context.encoding < 0) {
            context.encoding = 0
        }
    }
}
