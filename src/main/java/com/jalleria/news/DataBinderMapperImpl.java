package com.jalleria.news;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding2.SquareNewsListsBindingImpl;
import app.ui.binding.NewsListBindingImpl;

/**
 * The news module's data-binding mapper (what the data binding compiler generates for its layouts): the news list's
 * story cell (news_list_item: NewsListBindingImpl, the news row view is the root) and its pair of stories
 * (news_double_list_item: SquareNewsListsBindingImpl, the left and right lists).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    Object tag = view.getTag();
    if (layoutId == R.layout.news_list_item && "layout/news_list_item_0".equals(tag)) {
      return new NewsListBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.news_double_list_item && "layout/news_double_list_item_0".equals(tag)) {
      return new SquareNewsListsBindingImpl(bindingComponent, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/news_list_item_0".equals(tag)) return R.layout.news_list_item;
    if ("layout/news_double_list_item_0".equals(tag)) return R.layout.news_double_list_item;
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return id == 1 ? "item" : id == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
