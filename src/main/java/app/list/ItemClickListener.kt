package app.list

import app.calendar.holder.ItemHolder

/** A row's click as ListItem takes it (its onClick): the holder of the clicked row with its item. */
typealias ItemClickListener = (ItemHolder<Any>) -> Unit
