/*
 * RecyclerView row holder that keeps its TitleTextBinding so an adapter can reach the row's views
 * directly.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import androidx.recyclerview.widget.RecyclerView
import com.renrovo.divamobilelib.databinding.TitleTextBinding

class InfoBindingHolder(val binding: TitleTextBinding): RecyclerView.ViewHolder(binding.root) {
}
