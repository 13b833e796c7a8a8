package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of the carousel layout (item_carousel): the carousel itself, its title, see-more button and list. */
public final class ItemCarouselBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView title;

  public final Button seeMoreButton;

  public final RecyclerView recyclerView;

  public ItemCarouselBinding(LinearLayout root, TextView title, Button seeMoreButton, RecyclerView recyclerView) {
    this.root = root;
    this.title = title;
    this.seeMoreButton = seeMoreButton;
    this.recyclerView = recyclerView;
  }

  /** The see-more button as the album carousel names it. */
  public Button getMore() {return seeMoreButton;}

  @Override
  public View getRoot() {return root;}
}
