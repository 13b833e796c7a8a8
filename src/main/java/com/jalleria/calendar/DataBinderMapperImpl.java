/*
 * Picks the generated data-binding class for two calendar list item layouts. A layout resource id
 * is first turned into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, and getDataBinder then
 * switches on that constant and compares the view's tag to choose a binding class, so one layout
 * id can yield either the tablet (sw600dp) or the default binding. TagLayoutMap goes the other
 * way, from tag string to layout id, and IdNameMap turns binding variable ids into names.
 * collectDependencies returns the other mappers created alongside this one.
 */
package com.jalleria.calendar;

import bindings.CalendarDateListItemBinding;
import bindings.CalendarMatchListItemBinding;
import bindings.CalendarMatchListItemSw600dpBinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can stand
   * for a layout that is not in this mapper.
   */
  private static final int LAYOUT_CALENDARDATELISTITEM = 1;

  private static final int LAYOUT_CALENDARMATCHLISTITEM = 2;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    // Both variants of calendar_match_list_item share one resource id, so only the tag can tell
    // them apart later.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calendar_date_list_item, LAYOUT_CALENDARDATELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calendar_match_list_item, LAYOUT_CALENDARMATCHLISTITEM);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    /* (out of the build, or not in the tree)
    result.add(new com.jalleria.coreuimatchcenter.DataBinderMapperImpl());
    result.add(new com.galvimex.components.adapter.DataBinderMapperImpl());
    */
    result.add(new com.galvimex.coreui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layoutId yields 0, the check below fails, and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view without a tag cannot be matched to a variant, so it throws instead of returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CALENDARDATELISTITEM: {
          // Example: a tag of "layout/calendar_date_list_item_0" gives
          // CalendarDateListItemBinding; any other tag for this layout throws
          // IllegalArgumentException.
          if("layout/calendar_date_list_item_0".equals(tag)) {
            return new CalendarDateListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(logging.LogFormat.format("The tag for calendar_date_list_item is invalid. Received: ", tag));
        }
        case  LAYOUT_CALENDARMATCHLISTITEM: {
          // (R8 inlined the bindings' generated constructor here; each binding maps its views itself)
          if("layout-sw600dp/calendar_match_list_item_0".equals(tag)) {
            // The "layout-sw600dp/" tag selects the tablet binding; the plain "layout/" tag
            // selects the default one, and any other tag throws.
            return new CalendarMatchListItemSw600dpBinding(bindingComponent, view);
          }
          if("layout/calendar_match_list_item_0".equals(tag)) {
            return new CalendarMatchListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(logging.LogFormat.format("The tag for calendar_match_list_item is invalid. Received: ", tag));
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; every call that does not throw returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag missing from the map.
    if (tag == null) {
      return 0;
    }
    // Example: "layout-sw600dp/calendar_match_list_item_0" maps to
    // R.layout.calendar_match_list_item, as does the plain "layout/" tag.
    Integer tmpVal = TagLayoutMap.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids other than 0, 1 and 2.
    return IdNameMap.idToName.get(localId);
  }

  public static final class TagLayoutMap {

    public static final java.util.HashMap<String, Integer> tagToLayoutId;

    static {
      tagToLayoutId = new HashMap<String, Integer>(3);
      tagToLayoutId.put("layout/calendar_date_list_item_0", R.layout.calendar_date_list_item);
      tagToLayoutId.put("layout-sw600dp/calendar_match_list_item_0", R.layout.calendar_match_list_item);
      tagToLayoutId.put("layout/calendar_match_list_item_0", R.layout.calendar_match_list_item);
    }
  }

  public static final class IdNameMap {

    public static final android.util.SparseArray<String> idToName;

    static {
      idToName = new SparseArray<>(3);
      idToName.put(0, "_all");
      idToName.put(1, "item");
      idToName.put(2, "viewModel");
    }
  }
}
