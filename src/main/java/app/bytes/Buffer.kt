package app.bytes

import Eg.e_2
import Eg.q_2
import Eg.v_2

val HEX_DIGITS = "0123456789abcdef".toByteArray()

// Compares bytes[1 until bytesLimit] with the segment data from segmentPos on, following the segment links.
fun v_2.rangeEquals(segmentPos: Int, bytes: ByteArray, bytesLimit: Int): Boolean {
    var segment = this
    var segmentPos_var = segmentPos
    var segmentLimit = segment.c
    var data = segment.a

    // Starts at 1, so bytes[0] is never compared here.
    var i = 1
    while (i < bytesLimit) {
        if (segmentPos_var == segmentLimit) {
            // The chain must hold enough bytes; a null next segment throws.
            segment = segment.f!!
            data = segment.a
            segmentPos_var = segment.b
            segmentLimit = segment.c
        }

        if (data[segmentPos_var] != bytes[i]) return false

        segmentPos_var++
        i++
    }

    return true
}

fun e_2.readUtf8Line(newlineIndex: Long): String {
    return when {
        // A '\r' before the '\n' is dropped too. For "ab\r\n", newlineIndex is 3, so two bytes are
        // read and two skipped.
        newlineIndex > 0 && u(newlineIndex - 1) == '\r'.code.toByte() -> {
            // Read everything until '\r\n', then skip the '\r\n'.
            val result = F(newlineIndex - 1L, Charsets.UTF_8)
            skip(2L)
            result
        }
        else -> {
            // Read everything until '\n', then skip the '\n'.
            val result = F(newlineIndex, Charsets.UTF_8)
            skip(1L)
            result
        }
    }
}

fun e_2.selectPrefix(options: q_2, selectTruncated: Boolean): Int {
    val buffer = this
    // An empty buffer gives -2 in truncated mode, else -1.
    val head = buffer.a ?: return if (selectTruncated) -2 else -1

    var s: v_2? = head
    var data = head.a
    var pos = head.b
    var limit = head.c

    var triePos = 0
    var prefixIndex = -1

    navigateTrie@ while (true) {
        // Each node opens with a scan-or-select count and a prefix index, -1 when no option ends
        // here.
        val scanOrSelect = options.b[triePos++]
        val possiblePrefixIndex = options.b[triePos++]
        val nextStep: Int

        if (possiblePrefixIndex != -1) {
            prefixIndex = possiblePrefixIndex
        }

        // Buffer exhausted, so stop with the longest prefix matched so far.
        if (s == null) {
            break
        }

        // Scan Options.

        if (scanOrSelect < 0) {
            // A negative count means that many bytes must all match in order.
            val scanByteCount = -1 * scanOrSelect
            val trieLimit = triePos + scanByteCount
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != options.b[triePos]) {
                    return prefixIndex // Fail 'cause we found a mismatch.
                }
                val scanComplete = triePos + 1 == trieLimit

                // Advance to the next buffer segment if this one is exhausted.
                if (pos == limit) {
                    s = s!!.f!!
                    data = s.a
                    pos = s.b
                    limit = s.c
                    // Segments form a ring, so coming back to head means every byte was read.
                    if (s === head) {
                        if (!scanComplete) break@navigateTrie // We were exhausted before the scan completed.
                        s = null // We were exhausted at the end of scanning.
                    }
                }

                // Stop scanning if we've reached the end of the Options row.
                if (scanComplete) {
                    nextStep = options.b[triePos + 1]
                    break // Exit out of the loop to look at the next Options node.
                }

                triePos++
            }
        }

        // Select Options.

        else {
            // A non-negative count lists that many candidate bytes, followed by one next step
            // each.
            val byte = data[pos++].toInt() and 0xff

            val selectLimit = triePos + scanOrSelect
            while (true) {
                if (triePos == selectLimit) {
                    return prefixIndex // Fail 'cause we didn't find byte in our Options.
                }
                if (byte == options.b[triePos]) {
                    nextStep = options.b[triePos + scanOrSelect] // Select next option node.
                    break
                }
                triePos++
            }

            // Since we found a match we need to advance the buffer segment.

            // Advance to the next buffer segment if this one is exhausted.
            if (pos == limit) {
                s = s.f!!
                data = s.a
                pos = s.b
                limit = s.c
                if (s === head) {
                    s = null // We were exhausted at the end of Options selection.
                }
            }
        }

        // Non-negative steps are option indexes; negative ones are negated trie positions.
        if (nextStep >= 0) return nextStep // Found result from option.
        triePos = -nextStep // Navigate to next option node.
    }

    // Reached only when the buffer ran out mid-match.
    return if (selectTruncated) -2 else prefixIndex
}
