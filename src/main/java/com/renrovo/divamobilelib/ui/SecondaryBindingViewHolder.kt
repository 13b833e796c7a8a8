/*
 * Wraps a PlayerPanelBinding as a RecyclerView row, exposing its bound views to adapters.
 */
package com.renrovo.divamobilelib.ui

import androidx.recyclerview.widget.RecyclerView
import com.renrovo.divamobilelib.databinding.PlayerPanelBinding

class SecondaryBindingViewHolder(val binding: PlayerPanelBinding) : RecyclerView.ViewHolder(binding.root)
