package com.jalleria.videos.list.views

import android.content.Context
import android.util.AttributeSet
import com.jalleria.R
import com.jalleria.coremedia.corevideo.views.VideoListView

/**
 * A category list's video row: VideoListView's row (image, play icon, badge, date, title, duration) in a layout
 * that adds the favourite and share buttons the list's cell sets its click on.
 */
class VideoCategoryListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : VideoListView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.item_video_category_list_entity
}
