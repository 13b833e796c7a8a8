package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ButtonRecyclerBinding implements J0.a_2 {
  public final View rootView;

  public final RecyclerView recyclerView;

  public final TextView title;

  public final Button button;

  /**
   * Views arrive already looked up, none is checked for null, and b() returns the given root.
   */
  public ButtonRecyclerBinding(View rootView, Button btnMore,
      RecyclerView recyclerView, TextView title) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.title = title;
    this.button = btnMore;
  }

  @Override
  public final View b() {
    return rootView;
  }
}
