package device

import android.content.Context
import app.livedata.isTabletLayout

/** The tablet layout flag (R.bool.isTabletLayout) as the search views read it. */
val Context.isTablet: Boolean get() = isTabletLayout()
