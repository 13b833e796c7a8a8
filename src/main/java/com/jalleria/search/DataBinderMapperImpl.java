/*
 * Maps five search layouts to their binding classes by layout id and root tag string.
 * getDataBinder builds a binding only when both the requested layout id and the view's tag
 * "layout/<name>_0" match; getLayoutId maps in the opposite direction, from tag to id. Variable
 * ids are named through VARIABLES, and the base adapters mapper is declared as a dependency.
 */
package com.jalleria.search;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.R;
import com.jalleria.coremedia.databinding.CategoryVideoItemListItemBinding;

import java.util.ArrayList;
import java.util.List;

import ui.binding.NewsLandBindingImpl;
import ui.binding.NewsPagerBindingImpl;
import ui.binding.SearchItemListBindingImpl;
import ui.binding.SearchTextBindingImpl;

/**
 * The search module's data-binding mapper (what the data binding compiler generates for its layouts): the search
 * screen's title (search_title_item: SearchTextBindingImpl, the text view is the root) and suggestion cells
 * (search_suggestion_item: SearchItemListBindingImpl), its news blocks (search_news_item: NewsPagerBindingImpl,
 * search_news_tablet_item: NewsLandBindingImpl) and the video card of its carousel (list_category_video_item).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Index 0 is "_all" and 1 is "item", the only two variable ids this module names.
   */
  private static final SparseArray<String> VARIABLES = new SparseArray<>(2);

  static {
    VARIABLES.put(0, "_all");
    VARIABLES.put(1, "item");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    Object tag = view.getTag();
    if (layoutId == R.layout.search_title_item && "layout/search_title_item_0".equals(tag)) {
      // Only this branch passes extra arguments and then clears the tag and calls invalidateAll
      // itself.
      SearchTextBindingImpl binding = new SearchTextBindingImpl(bindingComponent, view, 0, view);
      // With the tag cleared, a second call for the same view fails the tag test and returns null.
      view.setTag(null);
      // Marks all bindings dirty so the first bind pass is scheduled.
      binding.invalidateAll();
      return binding;
    }
    if (layoutId == R.layout.search_suggestion_item && "layout/search_suggestion_item_0".equals(tag)) {
      return new SearchItemListBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.search_news_item && "layout/search_news_item_0".equals(tag)) {
      return new NewsPagerBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.search_news_tablet_item && "layout/search_news_tablet_item_0".equals(tag)) {
      return new NewsLandBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.list_category_video_item && "layout/list_category_video_item_0".equals(tag)) {
      return new CategoryVideoItemListItemBinding(bindingComponent, view);
    }
    // Also null for a known layout id whose root tag does not match, e.g. search_news_item without
    // "layout/search_news_item_0".
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // None of these layouts has more than one root, so there is never a binding to return for a
    // view array.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/search_title_item_0".equals(tag)) return R.layout.search_title_item;
    if ("layout/search_suggestion_item_0".equals(tag)) return R.layout.search_suggestion_item;
    if ("layout/search_news_item_0".equals(tag)) return R.layout.search_news_item;
    if ("layout/search_news_tablet_item_0".equals(tag)) return R.layout.search_news_tablet_item;
    if ("layout/list_category_video_item_0".equals(tag)) return R.layout.list_category_video_item;
    // 0 for any tag that names none of the five layouts.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id other than 0 and 1.
    return VARIABLES.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<>(1);
    // Lets the base adapters mapper also take part in looking up bindings.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
