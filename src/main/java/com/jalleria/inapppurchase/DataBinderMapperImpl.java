/*
 * Data-binding mapper with no bound layouts: both getDataBinder overloads and getLayoutId find
 * nothing here and return null or 0. Only convertBrIdToString and collectDependencies yield data,
 * namely three variable names and two further mappers.
 */
package com.jalleria.inapppurchase;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class  DataBinderMapperImpl extends DataBinderMapper {

  // This module declares no bound layouts
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // With an empty lookup every layoutId gives 0, so the tag check is never reached and this
    // method always returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Null or empty arrays return null first; otherwise the empty lookup again gives 0 and the
    // result is null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The tag map is empty, so every tag, whether null or not, returns 0.
    Integer tmpVal = LayoutTagIds.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Ids 0 to 2 resolve to names; any other id gives null from SparseArray.get.
    String tmpVal = VariableNames.idToVariableName.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Two mappers are returned, the base adapters one first; lookups this class cannot answer are
    // left to them.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    /* (module mappers not in the tree; androidx's DataBinderMapperImpl loads each one that is in the build by its name)
    result.add(new com.galvimex.components.adapter.DataBinderMapperImpl());
    */
    result.add(new com.galvimex.coreui.DataBinderMapperImpl());
    return result;
  }

  public static final class LayoutTagIds {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(0);
  }

  public static final class VariableNames {
    /**
     * Id 0 is the library's "_all" id for every variable, and 1 and 2 are the item and viewModel
     * names.
     */
    public static final SparseArray<String> idToVariableName = new SparseArray<String>(3);

    static {
      idToVariableName.put(0, "_all");

      idToVariableName.put(1, "item");

      idToVariableName.put(2, "viewModel");

    }
  }
}
