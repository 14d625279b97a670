/*
 * Fills fifteen RegisterActivity fields from the source view, among them four inputs, the code
 * image, the aggree CheckBox and the title bar, then routes clicks on nine ids through one
 * debouncing listener to onClick. unbind nulls the fields, removes that listener, and may run only
 * once.
 */
package com.zalrador.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.app.R;

/**
 * Binds the views of RegisterActivity and sends the clicks of the @OnClick ids to its onClick.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The four EditText fields are fields only and are not in clickViews.
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.imagecode = Utils.findRequiredViewAsType(source, R.id.imagecode, "field 'imagecode'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.pass, "field 'pass'", EditText.class);
    target.phonecode = Utils.findRequiredViewAsType(source, R.id.phonecode, "field 'phonecode'", EditText.class);
    target.getcode = Utils.findRequiredViewAsType(source, R.id.getcode, "field 'getcode'", TextView.class);
    target.aboutcus = Utils.findRequiredViewAsType(source, R.id.aboutcus, "field 'aboutcus'", TextView.class);
    target.abouttbdb = Utils.findRequiredViewAsType(source, R.id.abouttbdb, "field 'abouttbdb'", TextView.class);
    target.personal = Utils.findRequiredViewAsType(source, R.id.personal, "field 'personal'", TextView.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", TextView.class);
    // A missing id, or a view of another class than stated, makes this constructor throw and names
    // the field.
    target.mTitleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'mTitleBarBack'", ImageView.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    target.mXiaofeize = Utils.findRequiredViewAsType(source, R.id.xiaofeize, "field 'mXiaofeize'", TextView.class);
    target.mIvVcode = Utils.findRequiredViewAsType(source, R.id.iv_vcode, "field 'mIvVcode'", ImageView.class);
    target.mTitleBarHome = Utils.findRequiredViewAsType(source, R.id.title_bar_home, "field 'mTitleBarHome'", ImageView.class);
    // aggree is bound only as a field; its checked state is not wired to onClick here.
    target.aggree = Utils.findRequiredViewAsType(source, R.id.aggree, "field 'aggree'", CheckBox.class);

    // There is one shared debouncing listener, so a tap that comes while another tap on any of the
    // nine views is pending is ignored.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // Each id is found a second time here; all nine are also fields, so the array holds the same
    // views.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.register, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.abouttbdb, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.aboutcus, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.personal, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.iv_vcode, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.getcode, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.xiaofeize, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.title_bar_home, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.title_bar_back, "method 'onClick'")
    };
    for (View view : clickViews) {
      view.setOnClickListener(click);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding that is already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields and clickViews must stay in step with the constructor, since any field left set
    // keeps its view referenced after unbind.
    target.account = null;
    target.imagecode = null;
    target.pass = null;
    target.phonecode = null;
    target.getcode = null;
    target.aboutcus = null;
    target.abouttbdb = null;
    target.personal = null;
    target.register = null;
    target.mTitleBarBack = null;
    target.mTitleBarTitle = null;
    target.mXiaofeize = null;
    target.mIvVcode = null;
    target.mTitleBarHome = null;
    target.aggree = null;

    // Listeners are removed before clickViews is dropped, because the array is the only record of
    // which views got one.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
