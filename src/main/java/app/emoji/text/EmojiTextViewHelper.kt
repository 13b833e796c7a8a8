package app.emoji.text

import android.text.InputFilter
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.SparseArray
import android.widget.TextView

/**
 * Helper for accessing features in [TextView].
 */
class EmojiTextViewHelper(textView: TextView) {
    val mHelper: TextViewHelperBase = ConditionalTextViewHelper(textView)

    open class TextViewHelperBase {
        /**
         * Wraps the input filters and adds/removes EmojiInputFilter depending on whether
         * emoji replacement is enabled.
         */
        open fun adjustFilters(filters: Array<InputFilter>): Array<InputFilter> {
            throw NullPointerException()
        }

        /**
         * Returns whether emoji replacement is enabled.
         */
        open fun isEnabled(): Boolean {
            throw NullPointerException()
        }

        /**
         * When [update] is true, wraps the current transformation method again
         * with [EmojiTransformationMethod] if needed.
         */
        open fun applyTransformation(update: Boolean) {
            throw NullPointerException()
        }

        /**
         * Sets whether the emoji replacement is enabled and updates the TextView.
         */
        open fun setEnabled(enabled: Boolean) {
            throw NullPointerException()
        }

        /**
         * Takes an instance of TransformationMethod to wrap it or not depending on the state.
         * TextView update is left to the caller.
         */
        open fun wrapTransformationMethod(transformationMethod: TransformationMethod?): TransformationMethod? {
            throw NullPointerException()
        }
    }

    /**
     * Implementation of [TextViewHelperBase] that applies the emoji filter and transformation.
     */
    class EnabledTextViewHelper constructor(val textView: TextView) :
        TextViewHelperBase() {
        val emojiFilter: EmojiInputFilter = EmojiInputFilter(textView)

        /**
         * Starts enabled.
         */
        var mEnabled = true

        @Suppress("UNCHECKED_CAST")
        override fun adjustFilters(filters: Array<InputFilter>): Array<InputFilter> {
            // When disabled, every EmojiInputFilter in the array is removed, not only this
            // helper's own instance.
            if (!mEnabled) {

                // disable emoji filter processes filters for the existing/already present
                // emoji filter and removes them.
                val emojiInputFilterIndices = SparseArray<InputFilter>(1)
                // Matching indices are collected first so the new array can be sized exactly; for
                // example, four filters with an emoji filter at index 2 give [f0, f1, f3].
                for (i in filters.indices) {
                    val inputFilter = filters[i]
                    if (inputFilter is EmojiInputFilter) {
                        emojiInputFilterIndices.put(i, inputFilter)
                    }
                }

                // remove already added emoji filters
                if (emojiInputFilterIndices.size() != 0) {
                    val length = filters.size
                    val newFilters = arrayOfNulls<InputFilter>(
                        filters.size - emojiInputFilterIndices.size()
                    )
                    var newIndex = 0
                    for (i in 0 until length) {
                        if (emojiInputFilterIndices.indexOfKey(i) < 0) {
                            newFilters[newIndex++] = filters[i]
                        }
                    }
                    // The cast holds because every slot is filled: the length equals the number of
                    // kept filters.
                    return newFilters as Array<InputFilter>
                }

                // no existing emoji filter was added, use the same array
                return filters
            }

            // use the already added emoji filter
            val length = filters.size
            // Identity check: only this helper's own emojiFilter counts as already present.
            // Another EmojiInputFilter does not stop this one from being appended.
            for (i in 0 until length) {
                if (filters[i] === emojiFilter) {
                    return filters
                }
            }

            // add emoji filter
            val newFilters = arrayOfNulls<InputFilter>(filters.size + 1)
            // Existing filters keep their positions, and the emoji filter goes last.
            System.arraycopy(filters, 0, newFilters, 0, length)
            newFilters[length] = emojiFilter
            return newFilters as Array<InputFilter>
        }

        override fun isEnabled(): Boolean {
            return mEnabled
        }

        override fun applyTransformation(update: Boolean) {
            if (update) {
                textView.transformationMethod = wrapTransformationMethod(
                    textView.transformationMethod
                )
            }
        }

        override fun setEnabled(enabled: Boolean) {
            // The flag is set first so that wrapTransformationMethod and adjustFilters both read
            // the new state.
            mEnabled = enabled
            textView.transformationMethod = wrapTransformationMethod(
                textView.transformationMethod
            )
            textView.filters = adjustFilters(textView.filters)
        }

        override fun wrapTransformationMethod(
            transformationMethod: TransformationMethod?
        ): TransformationMethod? {
            if (mEnabled) {
                // Password transformations are never wrapped, and an EmojiTransformationMethod is
                // not wrapped twice.
                return if (transformationMethod is EmojiTransformationMethod
                    || transformationMethod is PasswordTransformationMethod
                ) {
                    transformationMethod
                } else {
                    EmojiTransformationMethod(transformationMethod)
                }
            }
            // When disabled, one layer of wrapping is removed, returning the inner method, which
            // may be null.
            if (transformationMethod is EmojiTransformationMethod) {
                return transformationMethod.transformationMethod
            }
            return transformationMethod
        }

    }

    class ConditionalTextViewHelper constructor(textView: TextView) :
        TextViewHelperBase() {
        val helper = EnabledTextViewHelper(textView)

        override fun adjustFilters(filters: Array<InputFilter>): Array<InputFilter> {
            // While androidx.emoji2.text.f_2.j is null, filters pass through unchanged.
            if (androidx.emoji2.text.f_2.j == null) return filters
            return helper.adjustFilters(filters)
        }

        override fun isEnabled(): Boolean {
            // Reads the flag directly, so it reflects setEnabled even when f_2.j was null.
            return helper.mEnabled
        }

        override fun applyTransformation(update: Boolean) {
            if (androidx.emoji2.text.f_2.j == null) return
            helper.applyTransformation(update)
        }

        override fun setEnabled(enabled: Boolean) {
            // With f_2.j null, only the flag is stored and the TextView is left untouched. Later
            // calls to applyTransformation or adjustFilters apply it.
            if (androidx.emoji2.text.f_2.j == null) {
                helper.mEnabled = enabled
            } else {
                helper.setEnabled(enabled)
            }
        }

        override fun wrapTransformationMethod(
            transformationMethod: TransformationMethod?
        ): TransformationMethod? {
            if (androidx.emoji2.text.f_2.j == null) return transformationMethod
            return helper.wrapTransformationMethod(transformationMethod)
        }

    }
}
