package app.ui.refresh

/** The list's recycler, under the getter name the grid base (app.entitlement.ui.BaseGridFragment) calls. */
fun RefreshContent.getContentRecyclerView() = contentRecyclerView
