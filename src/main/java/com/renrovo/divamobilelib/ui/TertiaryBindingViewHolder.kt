/*
 * Wraps a RecyclerLayoutBinding as a RecyclerView row, exposing its bound views to adapters.
 */
package com.renrovo.divamobilelib.ui

import androidx.recyclerview.widget.RecyclerView
import com.renrovo.divamobilelib.databinding.RecyclerLayoutBinding

class TertiaryBindingViewHolder(val binding: RecyclerLayoutBinding) : RecyclerView.ViewHolder(binding.root)
