package spans

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import ui.model.SpanActionUiModel

/** Replaces each action's tag in this text with the action's text, styled with the action's span. */
fun String.buildColoredText(actions: List<SpanActionUiModel>): CharSequence {
    val result = SpannableStringBuilder(this)
    for (action in actions) {
        var start = result.indexOf(action.tag)
        while (start >= 0) {
            result.replace(start, start + action.tag.length, action.text)
            result.setSpan(CharacterStyle.wrap(action.span), start, start + action.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = result.indexOf(action.tag, start + action.text.length)
        }
    }
    return result
}
