package com.jalleria.standings;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.peltavio.binding2.StandingsItemBindingImpl;
import com.jalleria.R;
import com.jalleria.coreuimatchcenter.standings.StandingsListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The standings module's data-binding mapper (what the data binding compiler generates for its layouts):
 * the table row item_standings binds its StandingsUi to the row view through StandingsItemBindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseArray<String> VARIABLES = new SparseArray<>(2);

  static {
    VARIABLES.put(0, "_all");
    VARIABLES.put(1, "item");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (layoutId != R.layout.item_standings) {
      return null;
    }
    if (!"layout/item_standings_0".equals(view.getTag())) {
      throw new IllegalArgumentException("The tag for item_standings is invalid. Received: " + view.getTag());
    }
    // the layout's one bound view is its root, the row view
    return new StandingsItemBindingImpl(bindingComponent, view, (StandingsListItemView) view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/item_standings_0".equals(tag) ? R.layout.item_standings : 0;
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
