/*
 * Wraps a CardItemBinding as a RecyclerView row, keeping its views reachable.
 */
package com.renrovo.divamobilelib.ui

import androidx.recyclerview.widget.RecyclerView
import com.renrovo.divamobilelib.databinding.CardItemBinding

class SimpleBindingViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root)
