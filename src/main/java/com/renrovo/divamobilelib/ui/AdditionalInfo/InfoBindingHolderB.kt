/*
 * RecyclerView row holder that keeps its CardItemBinding so an adapter can reach the row's views
 * directly.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import androidx.recyclerview.widget.RecyclerView
import com.renrovo.divamobilelib.databinding.CardItemBinding

class InfoBindingHolderB(val binding: CardItemBinding): RecyclerView.ViewHolder(binding.root) {
}
