package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ButtonRecyclerBinding implements ViewBinding {
  public final View rootView;

  public final RecyclerView recyclerView;

  public final TextView title;

  public final Button button;

  /**
   * Views arrive already looked up, none is checked for null, and getRoot() returns the given root.
   */
  public ButtonRecyclerBinding(View rootView, Button btnMore,
      RecyclerView recyclerView, TextView title) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.title = title;
    this.button = btnMore;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
