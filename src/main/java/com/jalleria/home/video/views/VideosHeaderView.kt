/*
 * Header tile for the videos section. Assigning item fills the image, the optional category name,
 * the title, the favorite state and the accessibility labels. The handlers wired in init forward
 * the current item's video entity to newsClickListener: onStopped for the image, onChanged for
 * favorite and onStarted for the share-labelled icon. The container calls
 * arrowClickListener.onArrowClick instead. Item and listeners are read only at click time, so they
 * can be set in any order, and clicks before an item is set are ignored.
 */
package com.jalleria.home.video.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.BottomSpaceLayoutBinding
import app.databinding.TileHolder
import app.feed.mapper.StateListener
import app.home.model.VideoHeaderItemUI
import app.home2.AlbumActionHandler
import app.livedata.isLargeScreen
import images.loadImage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

class VideosHeaderView(
    context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
    companion object {
        /**
         * Passed as defStyleAttr by the two-argument constructor; zero means no default style
         * attribute is looked up.
         */
        @StyleRes
        const val DEFAULT_STYLE_RES = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, DEFAULT_STYLE_RES)

    private val vocabulary by inject<Vocabulary>()
    private val binding = TileHolder.inflate(LayoutInflater.from(context), this)
    /**
     * Bound in init from the same root view, after binding has inflated the layout; property
     * initializers run before init in declaration order.
     */
    private val contentBinding: BottomSpaceLayoutBinding
    var newsClickListener: StateListener? = null
    var arrowClickListener: AlbumActionHandler? = null
    /**
     * Setting null keeps the last rendered content on screen; only the stored value changes.
     */
    var item: VideoHeaderItemUI? = null
        set(value) {
            field = value
            value?.let {
                // The image URL carries a "{formatInstructions}" placeholder that is replaced with
                // a format chosen by screen size. A null imageUrl gives a null url for loadImage.
                val url = value.video.imageUrl?.replace(
                    "{formatInstructions}",
                    if (context.isLargeScreen()) "t_editorial_landscape_3_4_desktop_2x"
                    else "t_portrait_mobile"
                )
                contentBinding.label.text = value.scrollLabel
                binding.homeBackground.loadImage(url)
                // Reset to GONE on every assignment so a reused view does not keep a previous
                // category name when the new video has none.
                binding.categoryName.visibility = View.GONE
                value.video.categoryName?.let { categoryName ->
                    binding.categoryName.visibility = View.VISIBLE
                    binding.categoryName.text = categoryName
                }
                binding.textThree.text = value.video.title
                binding.favorite.isChecked = value.video.isFavorite
                // Labels are built as vocabulary text plus a space and the title, so screen
                // readers name the specific video.
                binding.favorite.contentDescription =
                    vocabulary["jcom_club_accessibilityAddToFavorite"].standardText + " " + value.video.title
                binding.iconThree.contentDescription =
                    vocabulary["jcom_club_accessibilityShare"].standardText + " " + value.video.title
                binding.homeBackground.contentDescription = value.video.title
            }
        }

    init {
        contentBinding = BottomSpaceLayoutBinding.bind(binding.root)
        binding.homeBackground.setOnClickListener {
            item?.let { newsClickListener?.onStopped(it.video.entity) }
        }
        contentBinding.container.setOnClickListener {
            arrowClickListener?.onArrowClick()
        }
        binding.favorite.setOnClickListener {
            // Sends the favorite view's checked state as read inside its click handler together
            // with the entity.
            item?.let { newsClickListener?.onChanged(it.video.entity, binding.favorite.isChecked) }
        }
        binding.iconThree.setOnClickListener {
            item?.let { newsClickListener?.onStarted(it.video.entity) }
        }
        // These labels come from the vocabulary once, at construction, and do not change with
        // item.
        binding.textTwo.text = vocabulary["jcom_jtv"].standardText
        contentBinding.container.contentDescription =
            vocabulary["jcom_club_accessibilityMoreContent"].standardText
        binding.iconTwo.contentDescription =
            vocabulary["jcom_club_accessibilityVideoPlay"].standardText
    }
}
