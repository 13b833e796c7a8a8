package widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView

/** The widgets' text view: a checkable AppCompat text view (the month widget's day marks its selected day). */
open class BaseTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatCheckedTextView(context, attrs, defStyleAttr)
