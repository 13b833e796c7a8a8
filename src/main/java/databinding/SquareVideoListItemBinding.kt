package databinding

import android.widget.TextView
import com.jalleria.R

/** The double row's half (SquareVideoListView, layout item_favourite_list_small_entity): the row's views and duration1. */
typealias SquareVideoListItemBinding = VideoListItemBinding

/** The half row's second duration (next to the date). */
val SquareVideoListItemBinding.duration1: TextView
    get() = root.findViewById<TextView>(R.id.duration1)!!
