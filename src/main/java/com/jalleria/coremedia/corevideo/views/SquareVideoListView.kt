/*
 * Shows a video row in a smaller layout, reusing all of the base row binding and then setting the
 * visibility of one more duration view.
 */
package com.jalleria.coremedia.corevideo.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.jalleria.coremedia.R
import databinding.SquareVideoListItemBinding
import databinding.duration1
import app.news.ui.VideoNewsUi

class SquareVideoListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : VideoListView(context, attrs, defStyleAttr) {

  override fun getLayoutId() = R.layout.item_favourite_list_small_entity

  override fun bindItem(video: VideoNewsUi?) {
    if (video == null) return
    super.bindItem(video)
    val squareBinding = binding as SquareVideoListItemBinding
    val duration1: View = squareBinding.duration1
    // The extra duration view appears only when the video has a duration and its image is on the
    // start side.
    duration1.visibility = if (video.hasVideoDuration() && !video.withRightImage) View.VISIBLE else View.GONE
  }

}
