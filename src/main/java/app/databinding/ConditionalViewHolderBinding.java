package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

// One binding class serves two layouts; type 0 has a ConstraintLayout root, others a LinearLayout.
public final class ConditionalViewHolderBinding implements ViewBinding {
  public final int type;

  public final ViewGroup rootView;

  public final Object content;

  public final Object header;

  public final TextView subTitle;

  public final TextView title;

  // The stat row's form (conditional_view_holder, StatBottomImageView): the label, the value and the image below
  public TextView firstLabel;

  public TextView secondLabel;

  public ImageView secondSlot;

  /**
   * type selects the root cast in getRoot(). A type of 0 needs a ConstraintLayout and any other value a
   * LinearLayout, or getRoot() throws ClassCastException.
   */
  public ConditionalViewHolderBinding(ViewGroup rootView, Object content,
      Object header, TextView subTitle, TextView title, int type) {
    this.type = type;
    this.rootView = rootView;
    this.content = content;
    this.header = header;
    this.subTitle = subTitle;
    this.title = title;
  }

  public static ConditionalViewHolderBinding bind(View view) {
    ConditionalViewHolderBinding binding = new ConditionalViewHolderBinding((ViewGroup) view, null, null, null, null, 1);
    binding.firstLabel = view.findViewById(com.jalleria.R.id.first_label);
    binding.secondLabel = view.findViewById(com.jalleria.R.id.second_label);
    binding.secondSlot = view.findViewById(com.jalleria.R.id.second_slot);
    return binding;
  }

  @Override
  public final View getRoot() {
    int type = this.type;
    ViewGroup rootView = this.rootView;
    switch (type) {
      case 0:
        return (ConstraintLayout) rootView;
      default:
        return (LinearLayout) rootView;
    }
  }

}
