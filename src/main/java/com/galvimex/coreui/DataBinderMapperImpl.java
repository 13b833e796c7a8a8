/*
 * Resolves a layout id or tag to its binding class for one layout only. Every other layout gets
 * null or 0, leaving it to the other mappers combined with this one. collectDependencies adds the
 * base adapters' mapper to that set.
 */
package com.galvimex.coreui;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.R;

import coreui.databinding.CommonIncludeErrorBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The core UI module's data-binding mapper (what the data binding compiler generates for its layouts):
 * the paged lists' error row common_include_error binds through CommonIncludeErrorBinding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The BR table holds only the default "_all" at id 0; any other id converts to null.
   */
  private static final SparseArray<String> VARIABLES = new SparseArray<>(1);

  static {
    VARIABLES.put(0, "_all");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (layoutId != R.layout.common_include_error) {
      return null;
    }
    // The root's tag must match exactly; a missing or different tag throws instead of returning
    // null. Calling equals on the literal keeps a null tag from throwing here.
    if (!"layout/common_include_error_0".equals(view.getTag())) {
      throw new IllegalArgumentException("The tag for common_include_error is invalid. Received: " + view.getTag());
    }
    return new CommonIncludeErrorBinding(bindingComponent, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Layouts with several roots are not mapped by this module.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse lookup: any tag but this one gives 0.
    return "layout/common_include_error_0".equals(tag) ? R.layout.common_include_error : 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return VARIABLES.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
