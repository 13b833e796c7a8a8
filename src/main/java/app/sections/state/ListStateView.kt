package app.sections.state

import android.content.Context
import app.ui.refresh.RefreshContentView

/** The list content of BaseRecyclerFragment: a recycler inside a swipe-refresh layout. */
class ListStateView(context: Context) : RefreshContentView(context, null, 0)
