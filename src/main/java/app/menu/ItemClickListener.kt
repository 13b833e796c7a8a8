package app.menu

/** A list row's click action (the menu's rows, the home video cards): it gets the row's ItemHolder (ListItem.onClick). */
typealias ItemClickListener = (Any?) -> Unit
