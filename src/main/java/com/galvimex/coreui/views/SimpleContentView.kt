package com.galvimex.coreui.views

/** A screen's content binding in its container: one class with app.sections.state.BindingRefreshContainer. */
typealias SimpleContentView<ViewBindingType> = app.sections.state.BindingRefreshContainer<ViewBindingType>
