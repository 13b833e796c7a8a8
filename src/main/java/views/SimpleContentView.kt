package views

/** The same content container as com.galvimex.coreui.views.SimpleContentView. */
typealias SimpleContentView<ViewBindingType> = app.sections.state.BindingRefreshContainer<ViewBindingType>
