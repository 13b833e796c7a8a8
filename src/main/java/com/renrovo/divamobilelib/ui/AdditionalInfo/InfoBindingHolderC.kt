/*
 * RecyclerView row holder that keeps its PlayerPanelBinding so an adapter can reach the row's
 * views directly.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import androidx.recyclerview.widget.RecyclerView
import com.renrovo.divamobilelib.databinding.PlayerPanelBinding

class InfoBindingHolderC(val binding: PlayerPanelBinding): RecyclerView.ViewHolder(binding.root) {
}
