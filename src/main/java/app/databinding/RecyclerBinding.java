package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder: views arrive already looked up, none is checked for null, and b() returns the
 * given root.
 */
public final class RecyclerBinding implements J0.a_2 {
  public final View rootView;

  public final RecyclerView recyclerView;

  public final TextView title;

  public RecyclerBinding(View rootView, TextView title, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.title = title;
    this.recyclerView = recyclerView;
  }

  @Override
  public final View b() {
    return rootView;
  }
}
