/*
 * Shows one video row: an image on the start or end side, play overlay, date, title, duration and
 * access badges. Setting item calls bindItem, which subclasses can extend, and getLayoutId picks
 * the inflated layout. XML attributes, when present, set the background and adjust constraint
 * margins once during construction.
 */
package com.jalleria.coremedia.corevideo.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.carousel.CarouselStyleable
import com.jalleria.coremedia.R
import databinding.VideoListItemBinding
import images.loadInto
import app.feed.mapper.StateListener
import app.news.ui.VideoNewsUi
import translation.model.Vocabulary
import app.ui.dpToPx

open class VideoListView: ConstraintLayout, org.koin.core.component.KoinComponent {

  override fun getKoin(): org.koin.core.Koin = org.koin.core.context.GlobalContext.get()
  /**
   * Vocabulary is read through VocabularyProvider from the Koin root scope, and only on first
   * access.
   */
  val vocabulary: Vocabulary by lazy(VocabularyProvider(getKoin().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))

  /**
   * Every assignment rebinds straight away; a null value leaves the previous content on screen.
   */
  var item: VideoNewsUi? = null
    set(value) {
      field = value
      bindItem(value)
    }

  val binding: VideoListItemBinding
  var newsClickListener: StateListener? = null

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
    // getLayoutId is called from the constructor, so an override runs before the subclass's own
    // fields are set up and must not depend on them.
    LayoutInflater.from(context).inflate(getLayoutId(), this)
    binding = VideoListItemBinding.bind(this)
    binding.startImage.clipToOutline = true
    binding.endImage.clipToOutline = true
    setOnClickListener(com.renrovo.divamobilelib.ui.ViewClickDispatcher(this, 7))
    // Reading vocabulary here resolves it during construction, so Koin must already be started
    // when the view is inflated.
    binding.startPlay.contentDescription = vocabulary.translate("jcom_club_accessibilityVideoPlay").text
    binding.endPlay.contentDescription = vocabulary.translate("jcom_club_accessibilityVideoPlay").text
    // Without attributes, such as when created in code, the layout keeps the background and
    // margins it was inflated with.
    attrs?.let {
      val set = ConstraintSet()
      // Cloning takes the current constraints so that only the margins set below change when the
      // set is applied.
      set.clone(this)
      val a = context.obtainStyledAttributes(it, CarouselStyleable.videoList)
      setBackgroundResource(a.getResourceId(0, R.drawable.video_list_item_background))

      // Styleable indices 1 to 3 fall back to 7dp, 20dp and 7dp; each dimension is cut to whole
      // pixels when applied.
      val elevation = a.getDimension(1, context.dpToPx(7f))
      val diamondTopMargin = a.getDimension(2, context.dpToPx(20f))
      val cardMargin = a.getDimension(3, context.dpToPx(7f))

      set.setMargin(R.id.date, ConstraintSet.BOTTOM, elevation.toInt())
      set.setMargin(R.id.duration, ConstraintSet.BOTTOM, elevation.toInt())
      set.setMargin(R.id.duration, ConstraintSet.END, diamondTopMargin.toInt())
      set.setMargin(R.id.cardContent, ConstraintSet.TOP, cardMargin.toInt())

      a.recycle()
      // Constraints must be applied after the margins are set; without this call the margin
      // changes are lost.
      set.applyTo(this)
    }
  }

  open fun getLayoutId(): Int = R.layout.item_favourite_list_entity

  open fun bindItem(video: VideoNewsUi?) {
    if (video == null) return

    val imageUrl = video.imageUrl
    // withRightImage moves the image, play button and badge to the end side and hides the
    // duration.
    val side = video.withRightImage
    val image = if (side) binding.endImage else binding.startImage
    loadInto(image, imageUrl)
    binding.startImage.visibility     = if (!side) View.VISIBLE else View.GONE
    binding.startPlay.visibility      = if (!side) View.VISIBLE else View.GONE
    binding.endImage.visibility       = if (side) View.VISIBLE else View.GONE
    binding.endPlay.visibility        = if (side) View.VISIBLE else View.GONE
    binding.date.text                 = video.formattedDate
    binding.title.text                = video.title
    binding.duration.text             = video.videoDuration
    // Duration appears only when the video has one and the image is on the start side.
    binding.duration.visibility       = if (video.hasVideoDuration() && !side) View.VISIBLE else View.GONE
    binding.diamond.item              = video
    // Only one of the two badge views is visible, chosen by side, and only when the video has a
    // badge.
    binding.diamond.visibility        = if (video.hasBadge && !side) View.VISIBLE else View.GONE
    binding.rightDiamond.item         = video
    binding.rightDiamond.visibility   = if (video.hasBadge && side) View.VISIBLE else View.GONE
  }

  companion object {
    const val DEFAULT_STYLE = 0
  }
}
