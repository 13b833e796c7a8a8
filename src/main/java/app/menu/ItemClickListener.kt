package app.menu

/** A menu row's click action: it gets the row's ItemHolder (ListItem.onClick). */
typealias ItemClickListener = (Any?) -> Unit
