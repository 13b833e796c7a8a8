/*
 * A single news row that inflates its own layout, looks up its child views and wires their clicks
 * once in the constructor, then redraws those views each time item is set. The whole row and the
 * more button both report the item's entity through newsClickListener.onStopped. The favourite
 * toggle flips the item's isFavorite in place and reports the new value through onChanged. Every
 * handler reads item at click time, so clicks before an item is set do nothing, and a styled
 * attribute chooses between two backgrounds.
 */
package com.jalleria.coremedia.corenews.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import app.ui.binding.ToggleItemViews
import app.ui.carousel.CarouselStyleable
import app.livedata.FragmentUtils.isTabletLayout
import app.feed.mapper.StateListener
import format.LogFormat
import images.setImage
import app.news.ui.ContentItem
import com.jalleria.R

open class NewsListView : ConstraintLayout {

    private val binding: ToggleItemViews
    var newsClickListener: StateListener? = null

    /**
     * Setting null leaves the views showing the previous item's values; only a non-null item is
     * rendered.
     */
    var item: ContentItem? = null
        set(value) {
            field = value
            if (value != null) {
                binding.subtitle.text = value.formattedDate
                binding.caption.text = value.title
                binding.title.text = value.categoryName
                binding.add.apply {
                    // isInvisible rather than isVisible hides the favourite toggle on the tablet
                    // layout but keeps its space, so the other views hold their positions.
                    isInvisible = isTabletLayout(this@NewsListView.context)
                    isChecked = value.isFavorite
                }
                // isTitleFirst picks which of the two image views is shown, and the branch below
                // loads the picture into that same view.
                binding.startImage.isVisible = !value.isTitleFirst
                binding.image.isVisible = value.isTitleFirst
                val description = LogFormat.describe(value.accessibilityLabel, value.title)
                binding.more.contentDescription = description
                // The title is appended straight after the favourite description, with no
                // separator between them.
                binding.add.contentDescription = value.favoriteContentDescription + value.title
                if (value.isTitleFirst) {
                    // The image URL is a template whose {formatInstructions} placeholder is filled
                    // with a fixed format token; a null URL stays null and is passed to setImage
                    // as null.
                    val text = value.imageUrl?.replace("{formatInstructions}", "t_thumb_squared_3x")
                    binding.image.setImage(text)
                } else {
                    val text = value.imageUrl?.replace("{formatInstructions}", "t_thumb_squared_3x")
                    binding.startImage.setImage(text)
                }
            }
        }

    constructor(context: Context, attrs: AttributeSet?) :
            this(context, attrs, DEFAULT_FLAG)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.news_list_view, this)
        // Each lookup below fails at once with the resource name of the missing view, so a layout
        // that lacks one of these IDs crashes here in the constructor rather than later.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        val add = ViewBindings.findChildViewById<AppCompatToggleButton>(this, R.id.favourite_button)
            ?: missingView(R.id.favourite_button)
        val title = ViewBindings.findChildViewById<AppCompatTextView>(this, R.id.video_category)
            ?: missingView(R.id.video_category)
        val subtitle = ViewBindings.findChildViewById<AppCompatTextView>(this, R.id.video_date)
            ?: missingView(R.id.video_date)
        val image = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.journal_logo)
            ?: missingView(R.id.journal_logo)
        val more = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.share_button)
            ?: missingView(R.id.share_button)
        val startImage = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.news_item_img)
            ?: missingView(R.id.news_item_img)
        val caption = ViewBindings.findChildViewById<AppCompatTextView>(this, R.id.title)
            ?: missingView(R.id.title)
        binding = ToggleItemViews(this, add, title, subtitle, image, more, startImage, caption)
        binding.apply {
            clipToOutline = true
            more.setOnClickListener {
                item?.let {
                    newsClickListener?.onStopped(it.entity)
                }
            }
            add.setOnClickListener {
                // Without a bound item the tap is ignored; otherwise the toggle's checked state is
                // set from the flipped model value so the two always agree.
                val local = item ?: return@setOnClickListener
                local.isFavorite = !local.isFavorite
                add.run { isChecked = local.isFavorite }
                // and hands the new state on to the list's listener, which keeps it in the favourites
                newsClickListener?.onChanged(local.entity, local.isFavorite)
            }
            this@NewsListView.setOnClickListener {
                item?.let {
                    newsClickListener?.onStopped(it.entity)
                }
            }
        }

        this.item = item
        attrs?.let {
            val a = context.obtainStyledAttributes(it, CarouselStyleable.listAttrs)
            // Attribute index 0 defaults to DEFAULT_FLAG when it is absent, so only an explicit
            // non-zero value, say 1, selects the alternate background.
            val index = a.getInt(0, DEFAULT_FLAG)
            setBackgroundResource(
                if (index == DEFAULT_FLAG) R.drawable.news_list_background else R.drawable.news_list_background_alt
            )
            a.recycle()
        }
    }

    open fun getLayoutId(): Int = R.layout.news_list_view

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
