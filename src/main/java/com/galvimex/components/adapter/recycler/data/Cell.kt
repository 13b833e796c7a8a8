package com.galvimex.components.adapter.recycler.data

/** The stats layer's name for a list cell (app.list.ListItem). */
typealias Cell<T> = app.list.ListItem<T>
