/*
 * Builds a fixed skeleton shown while search results load, and keeps no fields or state after
 * construction. Init inflates the loading layout, fails with a NullPointerException naming the
 * first missing child, and binds four sub-blocks through NewsItemBinding.bind and
 * SearchItemBinding.bind to reach their inner views. It then gives every placeholder surface a
 * background chosen by role and by context.isTablet. On tablets it also swaps each add and share
 * icon for a tinted drawable. The two news blocks and the two search-item blocks get identical
 * styling, so a change to one pair should be repeated for the other.
 */
package com.jalleria.search.views

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import device.isTablet
import ui.binding.NewsItemBinding
import ui.binding.SearchItemBinding
import com.jalleria.R

public class SearchLoadingView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  init {
    // The layout is inflated unattached and added by hand, so its root is this ConstraintLayout's
    // only child and takes its layout params from it.
    val view = LayoutInflater.from(context).inflate(R.layout.search_loading_view, this, false)
    addView(view)

    // Every placeholder child is required; the first missing one is reported
    fun missingView(id: Int) =
      NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    // Calling bind on each found child builds the nested binding for that placeholder block, so
    // its inner views are reached through the binding rather than looked up one by one.
    val newsItemView =
      NewsItemBinding.bind(ViewBindings.findChildViewById<View>(view, R.id.search_loading_news) ?: throw missingView(R.id.search_loading_news))
    val newsItemViewAfterSeries =
      NewsItemBinding.bind(ViewBindings.findChildViewById<View>(view, R.id.search_loading_news_after) ?: throw missingView(R.id.search_loading_news_after))
    val afterVideoSearchItem =
      SearchItemBinding.bind(ViewBindings.findChildViewById<View>(view, R.id.search_loading_video) ?: throw missingView(R.id.search_loading_video))
    val afterLiveNewsSearchItem =
      SearchItemBinding.bind(ViewBindings.findChildViewById<View>(view, R.id.search_loading_live_news) ?: throw missingView(R.id.search_loading_live_news))
    val loadingPeek = ViewBindings.findChildViewById<View>(view, R.id.search_loading_bar1) ?: throw missingView(R.id.search_loading_bar1)
    // This lookup and the one for search_loading_more only check that the containers exist;
    // neither result is kept.
    ViewBindings.findChildViewById<LinearLayout>(view, R.id.search_loading_list) ?: throw missingView(R.id.search_loading_list)
    val loadingPeekAfterSeries = ViewBindings.findChildViewById<View>(view, R.id.search_loading_bar3) ?: throw missingView(R.id.search_loading_bar3)
    val loadingPeekAfterLiveNews = ViewBindings.findChildViewById<View>(view, R.id.search_loading_peek) ?: throw missingView(R.id.search_loading_peek)
    ViewBindings.findChildViewById<LinearLayout>(view, R.id.search_loading_more) ?: throw missingView(R.id.search_loading_more)
    // The inflated root is expected to be a LinearLayout
    view as LinearLayout

    // imageOutline and background of each search-item block are styled below as image and card
    // placeholders.
    val afterVideoDivider = afterVideoSearchItem.imageOutline
    val afterVideoSpacer = afterVideoSearchItem.background
    val afterLiveNewsDivider = afterLiveNewsSearchItem.imageOutline
    val afterLiveNewsSpacer = afterLiveNewsSearchItem.background

    // The add and share views are replaced only on tablets. On phones they keep whatever image the
    // layout gives them.
    val afterVideoIcon = afterVideoSearchItem.add
    val afterVideoArrowIcon = afterVideoSearchItem.share
    val afterLiveNewsIcon = afterLiveNewsSearchItem.add
    val afterLiveNewsArrowIcon = afterLiveNewsSearchItem.share

    // Phones use R.drawable.search_placeholder for every placeholder. Tablets pick by role: R.drawable.search_placeholder_image_tablet for image
    // outlines and thumbnails, R.drawable.search_placeholder_card_tablet for backgrounds and peeks, R.drawable.search_placeholder_text_tablet for the news
    // items' view1 to view3.
    afterVideoDivider.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_image_tablet else R.drawable.search_placeholder)
    afterVideoSpacer.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_card_tablet else R.drawable.search_placeholder)
    afterLiveNewsDivider.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_image_tablet else R.drawable.search_placeholder)
    afterLiveNewsSpacer.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_card_tablet else R.drawable.search_placeholder)

    // On tablets the add and share icons are tinted
    if (context.isTablet){
      // ?.apply tints only a non-null drawable. A null one would still reach setImageDrawable and
      // clear the icon.
      afterVideoIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          R.drawable.search_placeholder_add
        )?.apply {
          // The color is resolved with a null theme, so no theme attributes are applied. All eight
          // tablet icons in this view use this same color.
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    if (context.isTablet){
      // Same tinting for the video block's share icon, using the share drawable instead of the add
      // drawable.
      afterVideoArrowIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          R.drawable.search_placeholder_share
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    if (context.isTablet){
      // The live-news search-item block repeats the video block's add and share treatment.
      afterLiveNewsIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          R.drawable.search_placeholder_add
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    if (context.isTablet){
      afterLiveNewsArrowIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          R.drawable.search_placeholder_share
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    // The three loose peek bars use the card drawable on tablets, the same one used for the block
    // backgrounds.
    loadingPeek.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_card_tablet
      else R.drawable.search_placeholder)

    loadingPeekAfterSeries.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_card_tablet
      else R.drawable.search_placeholder)

    loadingPeekAfterLiveNews.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_card_tablet
      else R.drawable.search_placeholder)

    // Each news block's thumbnail gets the image drawable, matching the search-item outlines.
    val newsItemThumbnail = newsItemView.image
    newsItemThumbnail.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_image_tablet else R.drawable.search_placeholder)

    val newsItemThumbnailAfterSeries = newsItemViewAfterSeries.image
    newsItemThumbnailAfterSeries.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_image_tablet else R.drawable.search_placeholder)

    // view1, view2 and view3 of each news block are the only surfaces in this view that get the
    // text drawable on tablets.
    val newsItemSeparator = newsItemView.view1
    val newsItemFooter = newsItemView.view2
    val newsItemBadge = newsItemView.view3

    val newsItemSeparatorAfterSeries = newsItemViewAfterSeries.view1
    val newsItemFooterAfterSeries = newsItemViewAfterSeries.view2
    val newsItemBadgeAfterSeries = newsItemViewAfterSeries.view3

    newsItemSeparator.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_text_tablet
      else R.drawable.search_placeholder)
    newsItemFooter.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_text_tablet
      else R.drawable.search_placeholder)
    newsItemBadge.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_text_tablet
      else R.drawable.search_placeholder)

    newsItemSeparatorAfterSeries.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_text_tablet
      else R.drawable.search_placeholder)
    newsItemFooterAfterSeries.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_text_tablet
      else R.drawable.search_placeholder)
    newsItemBadgeAfterSeries.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_text_tablet
      else R.drawable.search_placeholder)

    // The news blocks' backgrounds are card surfaces, the same as the search-item backgrounds.
    val newsItemDivider = newsItemView.background
    val newsItemDividerAfterSeries = newsItemViewAfterSeries.background

    newsItemDivider.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_card_tablet else R.drawable.search_placeholder)

    newsItemDividerAfterSeries.setBackgroundResource(
      if (context.isTablet) R.drawable.search_placeholder_card_tablet else R.drawable.search_placeholder)

    // Icons Section
    val afterContentSearchIcon = newsItemView.add
    // The add and share views of both news blocks get the same tablet tint as the four search-item
    // icons above, making eight tinted icons in total.
    val afterContentSearchArrowIcon = newsItemView.share

    // These two icons come from the second news block, newsItemViewAfterSeries.
    val adsItemSearchIcon = newsItemViewAfterSeries.add
    val adsItemSearchArrowIcon = newsItemViewAfterSeries.share

    // This uses the same tinted add drawable as the search-item blocks.
    if (context.isTablet){
      afterContentSearchIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          R.drawable.search_placeholder_add
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    if (context.isTablet){
      afterContentSearchArrowIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          R.drawable.search_placeholder_share
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    if (context.isTablet){
      adsItemSearchIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          R.drawable.search_placeholder_add
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    if (context.isTablet){
      // This is the last of the eight tablet swaps. No references to any of these child views are
      // kept once init returns.
      adsItemSearchArrowIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          R.drawable.search_placeholder_share
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }
  }
}
