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
    // The layout is inflated unattached and then added. Its root must be a LinearLayout, or the
    // cast below throws.
    val view = LayoutInflater.from(context).inflate(2131624416, this, false)
    addView(view)

    // Every placeholder child is required; the first missing one is reported
    fun missingView(id: Int) =
      NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    val newsItemView =
      NewsItemBinding.bind(ViewBindings.findChildViewById<View>(view, 2131428504) ?: throw missingView(2131428504))
    val newsItemViewAfterSeries =
      NewsItemBinding.bind(ViewBindings.findChildViewById<View>(view, 2131428505) ?: throw missingView(2131428505))
    val afterVideoSearchItem =
      SearchItemBinding.bind(ViewBindings.findChildViewById<View>(view, 2131428959) ?: throw missingView(2131428959))
    val afterLiveNewsSearchItem =
      SearchItemBinding.bind(ViewBindings.findChildViewById<View>(view, 2131428960) ?: throw missingView(2131428960))
    val loadingPeek = ViewBindings.findChildViewById<View>(view, 2131428967) ?: throw missingView(2131428967)
    // Looked up only so that a missing container fails at construction like the other children.
    ViewBindings.findChildViewById<LinearLayout>(view, 2131428968) ?: throw missingView(2131428968)
    val loadingPeekAfterSeries = ViewBindings.findChildViewById<View>(view, 2131428969) ?: throw missingView(2131428969)
    val loadingPeekAfterLiveNews = ViewBindings.findChildViewById<View>(view, 2131428970) ?: throw missingView(2131428970)
    ViewBindings.findChildViewById<LinearLayout>(view, 2131428971) ?: throw missingView(2131428971)
    // The inflated root is expected to be a LinearLayout
    view as LinearLayout

    // The search items' imageOutline and background views get the same tablet or phone backgrounds
    // as the bare peeks below.
    val afterVideoDivider = afterVideoSearchItem.imageOutline
    val afterVideoSpacer = afterVideoSearchItem.background
    val afterLiveNewsDivider = afterLiveNewsSearchItem.imageOutline
    val afterLiveNewsSpacer = afterLiveNewsSearchItem.background

    val afterVideoIcon = afterVideoSearchItem.add
    val afterVideoArrowIcon = afterVideoSearchItem.share
    val afterLiveNewsIcon = afterLiveNewsSearchItem.add
    val afterLiveNewsArrowIcon = afterLiveNewsSearchItem.share

    // Phones use 2131231570 for every placeholder. Tablets pick by role: 2131231571 for image
    // outlines and thumbnails, 2131231573 for backgrounds and peeks, 2131231572 for the news
    // items' view1 to view3.
    afterVideoDivider.setBackgroundResource(
      if (context.isTablet) 2131231571 else 2131231570)
    afterVideoSpacer.setBackgroundResource(
      if (context.isTablet) 2131231573 else 2131231570)
    afterLiveNewsDivider.setBackgroundResource(
      if (context.isTablet) 2131231571 else 2131231570)
    afterLiveNewsSpacer.setBackgroundResource(
      if (context.isTablet) 2131231573 else 2131231570)

    // On tablets the add and share icons are tinted
    if (context.isTablet){
      // If the drawable lookup returns null, the tint is skipped and setImageDrawable(null) clears
      // the icon. Phones keep whatever icon the layout declares.
      afterVideoIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          2131231297
        )?.apply {
          // All eight tablet icons get the same colour resource, resolved with a null theme.
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    if (context.isTablet){
      afterVideoArrowIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          2131231512
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    if (context.isTablet){
      afterLiveNewsIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          2131231297
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    if (context.isTablet){
      afterLiveNewsArrowIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          2131231512
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    loadingPeek.setBackgroundResource(
      if (context.isTablet) 2131231573
      else 2131231570)

    loadingPeekAfterSeries.setBackgroundResource(
      if (context.isTablet) 2131231573
      else 2131231570)

    loadingPeekAfterLiveNews.setBackgroundResource(
      if (context.isTablet) 2131231573
      else 2131231570)

    // The two news item thumbnails follow the same tablet or phone rule as the search items' image
    // outlines.
    val newsItemThumbnail = newsItemView.image
    newsItemThumbnail.setBackgroundResource(
      if (context.isTablet) 2131231571 else 2131231570)

    val newsItemThumbnailAfterSeries = newsItemViewAfterSeries.image
    newsItemThumbnailAfterSeries.setBackgroundResource(
      if (context.isTablet) 2131231571 else 2131231570)

    // view1, view2 and view3 of each news item all get the same background on tablets.
    val newsItemSeparator = newsItemView.view1
    val newsItemFooter = newsItemView.view2
    val newsItemBadge = newsItemView.view3

    val newsItemSeparatorAfterSeries = newsItemViewAfterSeries.view1
    val newsItemFooterAfterSeries = newsItemViewAfterSeries.view2
    val newsItemBadgeAfterSeries = newsItemViewAfterSeries.view3

    newsItemSeparator.setBackgroundResource(
      if (context.isTablet) 2131231572
      else 2131231570)
    newsItemFooter.setBackgroundResource(
      if (context.isTablet) 2131231572
      else 2131231570)
    newsItemBadge.setBackgroundResource(
      if (context.isTablet) 2131231572
      else 2131231570)

    newsItemSeparatorAfterSeries.setBackgroundResource(
      if (context.isTablet) 2131231572
      else 2131231570)
    newsItemFooterAfterSeries.setBackgroundResource(
      if (context.isTablet) 2131231572
      else 2131231570)
    newsItemBadgeAfterSeries.setBackgroundResource(
      if (context.isTablet) 2131231572
      else 2131231570)

    // The news items' background view gets the same background as the peeks.
    val newsItemDivider = newsItemView.background
    val newsItemDividerAfterSeries = newsItemViewAfterSeries.background

    newsItemDivider.setBackgroundResource(
      if (context.isTablet) 2131231573 else 2131231570)

    newsItemDividerAfterSeries.setBackgroundResource(
      if (context.isTablet) 2131231573 else 2131231570)

    // Icons Section
    val afterContentSearchIcon = newsItemView.add
    val afterContentSearchArrowIcon = newsItemView.share

    val adsItemSearchIcon = newsItemViewAfterSeries.add
    val adsItemSearchArrowIcon = newsItemViewAfterSeries.share

    // The add and share icons of both news items are replaced and tinted exactly like those of the
    // search items above.
    if (context.isTablet){
      afterContentSearchIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          2131231297
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    if (context.isTablet){
      afterContentSearchArrowIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          2131231512
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    if (context.isTablet){
      adsItemSearchIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          2131231297
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }

    if (context.isTablet){
      adsItemSearchArrowIcon.setImageDrawable(
        ContextCompat.getDrawable(
          context,
          2131231512
        )?.apply {
          setTint(ResourcesCompat.getColor(resources, R.color.search_placeholder_icon, null))
        }
      )
    }
  }
}
