package newslist

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.ui.refresh.RefreshContentView

/** The news list's content: the refreshable list under a header that shows the list's [category] title. */
class NewsRefreshContentView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    RefreshContentView(context, attrs, defStyleAttr) {
    var category: TextView? = null
}
