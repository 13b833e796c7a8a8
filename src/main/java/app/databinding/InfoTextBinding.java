/*
 * Base binding for a text row that shows a ContentItem in three TextViews for title, subtitle and
 * value. It registers no observable fields with ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.news.ui.ContentItem;

public abstract class InfoTextBinding extends ViewDataBinding {

  public ContentItem item;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView valueText;

  public InfoTextBinding(Object component, View root, TextView title, TextView subtitle,
      TextView value) {
    super(component, root, 0);
    this.titleText = title;
    this.subtitleText = subtitle;
    this.valueText = value;
  }

}
