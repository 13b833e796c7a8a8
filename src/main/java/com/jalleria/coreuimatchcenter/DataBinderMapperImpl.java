/*
 * Maps this module's two data-binding layouts to binding classes. layoutTypes turns an R.layout id
 * into a local code of 1 or 2, and getDataBinder then checks the root view's tag string and builds
 * StandingsItemBindingImpl or LabelBindingImpl. getLayoutId and getVariableName answer lookups
 * from the two nested static tables, and collectDependencies lists three further mappers. All
 * tables are filled once in static initializers and then only read.
 */
package com.jalleria.coreuimatchcenter;

import app.drm.MediaDrmAdapter;

import app.peltavio.binding2.LabelBindingImpl;
import app.peltavio.binding2.StandingsItemBindingImpl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.coreuimatchcenter.standings.StandingsListItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not one of these two.
   */
  private static final int LAYOUT_COREUISTANDINGITEM = 1;

  private static final int LAYOUT_COREUITITLEITEM = 2;

  public static final SparseIntArray layoutTypes = new SparseIntArray(2);

  static {
    layoutTypes.put(R.layout.coreui_standing_item, LAYOUT_COREUISTANDINGITEM);
    layoutTypes.put(R.layout.coreui_title_item, LAYOUT_COREUITITLEITEM);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.coreui_title_item gives 2 and takes the label branch, while any other id
    // gives 0 and falls through to return null.
    int localizedLayoutId = layoutTypes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COREUISTANDINGITEM: {
          // The tag must match exactly, including the _0 suffix; any other non-null tag throws
          // IllegalArgumentException, which names the tag received.
          if ("layout/coreui_standing_item_0".equals(tag)) {
            StandingsItemBindingImpl standingsBinding = new StandingsItemBindingImpl(bindingComponent, view,
                (StandingsListItemView) ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null)[0]);
            // Setting every bit of the flags marks all bound values dirty before invalidateAll
            // runs.
            standingsBinding.mDirtyFlags = -1L;
            standingsBinding.standingsItem.setTag(null);
            // Storing the binding on the root view lets it be looked up from that view later.
            standingsBinding.setRootTag(view);
            standingsBinding.invalidateAll();
            return standingsBinding;
          }
          throw new IllegalArgumentException(text.Strings.concat("The tag for coreui_standing_item is invalid. Received: ", tag));
        }
        case  LAYOUT_COREUITITLEITEM: {
          if ("layout/coreui_title_item_0".equals(tag)) {
            return new LabelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(text.Strings.concat("The tag for coreui_title_item is invalid. Received: ", tag));
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinderForViews(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This check runs before views[0] is read, so the array always has an element there.
    if(views == null || views.length == 0) {
      return null;
    }
    int mode = layoutId;
    int localizedLayoutId = layoutTypes.get(mode);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag missing from sKeys yields 0, the same value returned for a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String getVariableName(int variableId) {
    // SparseArray.get gives null for any id other than 0, 1 or 2.
    return InnerVariableNameLookup.sKeys.get(variableId);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies(
       ) {
    final List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.galvimex.components.adapter.DataBinderMapperImpl());
    result.add(new com.galvimex.coreui.DataBinderMapperImpl());
    return result;
  }

  public static final class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      // Fills sKeys from the two layout ids and their tag strings; getLayoutId reads only this
      // map.
      MediaDrmAdapter.putPair(
              R.layout.coreui_standing_item, sKeys, "layout/coreui_standing_item_0",
              R.layout.coreui_title_item, "layout/coreui_title_item_0");
    }
  }

  public static final class InnerVariableNameLookup {
    public static final SparseArray<String> sKeys = new SparseArray<>(3);

    static {
      sKeys.put(0,"_all");
      sKeys.put(1,"item");
      sKeys.put(2,"viewModel");
    }
  }
}
