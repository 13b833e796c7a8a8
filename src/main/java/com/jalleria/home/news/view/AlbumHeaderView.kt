/*
 * Renders one album as a full-width header tile: setting item fills the background image, title,
 * accessibility labels and bottom scroll label from that album. The click handlers are wired once
 * in init and read item when a click happens, so they act on the latest album and do nothing while
 * item is null. The favorite toggle and the play button from the shared tile layout are hidden.
 */
package com.jalleria.home.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.home2.AlbumActionHandler
import app.databinding.BottomSpaceLayoutBinding
import app.databinding.TileHolder
import images.loadImage
import app.feed.mapper.StateListener
import app.home.model.AlbumHeaderItemUI
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.livedata.isLargeScreen
import translation.model.Vocabulary

class AlbumHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_STYLE
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    private val vocabulary by inject<Vocabulary>()
    private val binding: TileHolder
    private val bottomBinding: BottomSpaceLayoutBinding

    var arrowClickListener: AlbumActionHandler? = null
    /**
     * Setting null only stores it, and the views keep the previous album's content.
     */
    var item: AlbumHeaderItemUI? = null
        set(value) {
            field = value
            if (value != null) {
                val album = value.album

                // Picks the image rendition that fits the current screen size
                val imageTemplate = album.imageUrl?.replace(
                    "{formatInstructions}",
                    if (context.isLargeScreen()) "t_editorial_landscape_3_4_desktop_2x" else "t_portrait_mobile"
                )

                bottomBinding.label.text = value.scrollLabel
                binding.apply {
                    homeBackground.loadImage(imageTemplate)
                    textThree.text = album.title
                    iconThree.contentDescription =
                        buildString { append(vocabulary["jcom_club_accessibilityShare"].standardText).append(" ").append(album.title) }
                    homeBackground.contentDescription = album.title
                }
            }
        }
    var newsClickListener: StateListener? = null

    init {
        // bottomBinding is bound from this root on the next line, so this inflate must come first
        // and the inflated layout must contain the bottom space views.
        binding = TileHolder.inflate(LayoutInflater.from(context), this)
        bottomBinding = BottomSpaceLayoutBinding.bind(binding.root)

        binding.homeBackground.setOnClickListener {
            val news = item?.album ?: return@setOnClickListener
            newsClickListener?.onStopped(news.entity)
        }
        bottomBinding.container.setOnClickListener {
            // The album is only checked for presence, because onArrowClick takes no argument.
            item?.album?.let { arrowClickListener?.onArrowClick() }
        }
        binding.iconThree.setOnClickListener {
            item?.album?.let { newsClickListener?.onStarted(it.entity) }
        }

        binding.playButtonContainer.isVisible = false
        binding.apply {
            textTwo.text = vocabulary["jcom_news"].standardText
        }
        bottomBinding.container.contentDescription =
            vocabulary["jcom_club_accessibilityMoreContent"].standardText
        binding.favorite.isVisible = false
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
