/*
 * Fills eight MainActivity fields, the five bottom tabs and their containers, from the source
 * view, then routes clicks on the five tabs through one debouncing listener to onClick. unbind
 * nulls the fields, detaches the listener, and throws if called twice.
 */
package com.zalrador.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.app.R;

/**
 * Binds the views of MainActivity and sends the clicks of the @OnClick ids to its onClick.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view is not the stated LinearLayout
    // or FrameLayout, and names the field.
    target.mLlTabHome = Utils.findRequiredViewAsType(source, R.id.ll_tab_home, "field 'mLlTabHome'", LinearLayout.class);
    target.mLlAllGoods = Utils.findRequiredViewAsType(source, R.id.ll_all_goods, "field 'mLlAllGoods'", LinearLayout.class);
    target.mLlTabNewest = Utils.findRequiredViewAsType(source, R.id.ll_tab_newest, "field 'mLlTabNewest'", LinearLayout.class);
    target.mLlTabCart = Utils.findRequiredViewAsType(source, R.id.ll_tab_cart, "field 'mLlTabCart'", LinearLayout.class);
    target.mLlTabMe = Utils.findRequiredViewAsType(source, R.id.ll_tab_me, "field 'mLlTabMe'", LinearLayout.class);
    // The three container fields are bound for reference only; they are not in clickViews.
    target.mMainBottomeSwitcherContainer = Utils.findRequiredViewAsType(source, R.id.main_bottome_switcher_container, "field 'mMainBottomeSwitcherContainer'", LinearLayout.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", LinearLayout.class);
    target.mMainFragmentContainer = Utils.findRequiredViewAsType(source, R.id.main_fragment_container, "field 'mMainFragmentContainer'", FrameLayout.class);

    // The tabs share one listener, so the debounce spans all of them: a second tap that arrives
    // before the first is handled is ignored.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // Each tab is looked up again by id, so the array holds the same views as the tab fields.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.ll_tab_home, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.ll_all_goods, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.ll_tab_newest, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.ll_tab_cart, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.ll_tab_me, "method 'onClick'")
    };
    for (View view : clickViews) {
      view.setOnClickListener(click);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlTabHome = null;
    target.mLlAllGoods = null;
    target.mLlTabNewest = null;
    target.mLlTabCart = null;
    target.mLlTabMe = null;
    target.mMainBottomeSwitcherContainer = null;
    target.mBottom = null;
    target.mMainFragmentContainer = null;

    // clickViews is still set here, because the null check above ensures the constructor ran and
    // unbind has not.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
