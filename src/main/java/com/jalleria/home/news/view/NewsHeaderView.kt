/*
 * Renders one news entry as a header tile, filling the background image, title, favorite state,
 * accessibility labels and bottom scroll label whenever item is set. The handlers wired in init
 * read item at click time: the image calls onStopped, the share icon calls onStarted, the favorite
 * toggle calls onChanged with its checked state, and the bottom container calls the arrow handler.
 * Each handler does nothing while item is null. Only the play button is hidden, so the favorite
 * toggle stays visible.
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
import app.home.model.NewsHeaderItemUI
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.livedata.isLargeScreen
import translation.model.Vocabulary

class NewsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_STYLE
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    private val vocabulary by inject<Vocabulary>()
    private val binding: TileHolder
    private val bottomBinding: BottomSpaceLayoutBinding

    var arrowClickListener: AlbumActionHandler? = null
    /**
     * A null value only clears the field, and the views keep the previous entry's content.
     */
    var item: NewsHeaderItemUI? = null
        set(value) {
            field = value
            if (value != null) {
                val news = value.news

                // Picks the image rendition that fits the current screen size
                val imageTemplate = news.imageUrl?.replace(
                    "{formatInstructions}",
                    if (context.isLargeScreen()) "t_editorial_landscape_3_4_desktop_2x" else "t_portrait_mobile"
                )

                bottomBinding.label.text = value.scrollLabel
                binding.apply {
                    homeBackground.loadImage(imageTemplate)
                    textThree.text = news.title
                    // Reflects the stored favorite flag on each bind, which overwrites any local
                    // toggle made since the last bind.
                    favorite.isChecked = news.isFavorite
                    favorite.contentDescription =
                        vocabulary["jcom_club_accessibilityAddToFavorite"].standardText + " " + news.title
                    iconThree.contentDescription =
                        buildString { append(vocabulary["jcom_club_accessibilityShare"].standardText).append(" ").append(news.title) }
                    homeBackground.contentDescription = news.title
                }
            }
        }
    var newsClickListener: StateListener? = null

    init {
        binding = TileHolder.inflate(LayoutInflater.from(context), this)
        // Needs binding.root, so it must follow the inflate.
        bottomBinding = BottomSpaceLayoutBinding.bind(binding.root)

        binding.homeBackground.setOnClickListener {
            val news = item?.news ?: return@setOnClickListener
            newsClickListener?.onStopped(news.entity)
        }
        bottomBinding.container.setOnClickListener {
            item?.news?.let { arrowClickListener?.onArrowClick() }
        }
        binding.favorite.setOnClickListener {
            // Sends the entity together with the checked state as read when this handler runs.
            item?.news?.let { newsClickListener?.onChanged(it.entity, binding.favorite.isChecked) }
        }
        binding.iconThree.setOnClickListener {
            item?.news?.let { newsClickListener?.onStarted(it.entity) }
        }

        binding.playButtonContainer.isVisible = false
        binding.apply {
            textTwo.text = vocabulary["jcom_news"].standardText
        }
        bottomBinding.container.contentDescription =
            vocabulary["jcom_club_accessibilityMoreContent"].standardText
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
