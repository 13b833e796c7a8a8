/*
 * Data binding base holding a header view, a title TextView and an untyped mViewModel field; the
 * super call registers no observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractTextBinding extends ViewDataBinding {
  public final View header;

  public Object mViewModel;

  public final TextView title;

  public AbstractTextBinding(Object _bindingComponent, View _root,
      View header, TextView title) {
    super(_bindingComponent, _root, 0);
    this.header = header;
    this.title = title;
  }
}
