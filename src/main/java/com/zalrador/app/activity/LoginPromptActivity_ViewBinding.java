/*
 * Fills five LoginPromptActivity fields from the source view and routes clicks on tv_login and
 * title_bar_home through one debouncing listener to onClick. unbind clears both and works only
 * once.
 */
package com.zalrador.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.app.R;

/**
 * Binds the views of LoginPromptActivity and sends the clicks of the @OnClick ids to its onClick.
 */
public class LoginPromptActivity_ViewBinding<T extends LoginPromptActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public LoginPromptActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the constructor throw, with the field named
    // in the message.
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    // title_bar_back is held as a field but gets no click listener, unlike title_bar_home.
    target.mTitleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'mTitleBarBack'", ImageView.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    target.mTitleBarHome = Utils.findRequiredViewAsType(source, R.id.title_bar_home, "field 'mTitleBarHome'", ImageView.class);

    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // tv_login and title_bar_home are looked up a second time here, by the same ids as their
    // fields.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.title_bar_home, "method 'onClick'")
    };
    for (View view : clickViews) {
      view.setOnClickListener(click);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNumber = null;
    target.mTvLogin = null;
    target.mTitleBarBack = null;
    target.mTitleBarTitle = null;
    target.mTitleBarHome = null;

    // Detaching the listener stops later clicks from reaching an unbound activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
