package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalleria.R;
import androidx.viewbinding.ViewBinding;

/**
 * Plain holder: views arrive already looked up, none is checked for null, and getRoot() returns the
 * given root.
 */
public final class RecyclerBinding implements ViewBinding {
  public final View rootView;

  public final RecyclerView matchesList;

  public final TextView emptyMessage;

  public RecyclerBinding(View rootView, TextView title, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyMessage = title;
    this.matchesList = recyclerView;
  }

  /** calendar_month_matches: the month's matches and the message shown when there are none. */
  public static RecyclerBinding bind(View root) {
    return new RecyclerBinding(root, root.findViewById(R.id.emptyMessage), root.findViewById(R.id.matchesList));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
