/*
 * A button whose typeface comes from the customFont attribute of the FontView styleable, loaded
 * through the shared FontManager.
 */
package com.renrovo.divamobilelib.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.renrovo.divamobilelib.R

class FontButton : AppCompatButton {
    //region constructors
    constructor(context: Context) : super(context)
    /**
     * Only the constructors that take attributes read customFont; the one with just a context
     * keeps the default typeface.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }
    //endregion

    //region privates
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val values = context.obtainStyledAttributes(attrs, R.styleable.FontView) ?: return
        val fontName = values.getString(R.styleable.FontView_customFont)
        // The typed array is recycled before the font is applied, since only the name string is
        // needed.
        values.recycle()
        fontName?.let { setCustomFont(it) }
    }
    //endregion

    //region publics
    fun setCustomFont(fontName: String?) {
        typeface = FontManager.get(context).createTypeface(fontName, context)
    }
    //endregion
}
