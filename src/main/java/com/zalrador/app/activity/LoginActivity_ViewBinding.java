/*
 * Fills LoginActivity's view fields from the given source view, then attaches one shared click
 * listener to the clickable ids. unbind reverses both and may run only once. Construct this only
 * after the layout is in place, since every lookup is required.
 */
package com.zalrador.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.app.R;

/**
 * Binds the views of LoginActivity and sends the clicks of the @OnClick ids to its onClick.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * This is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept so that unbind can detach the listener from exactly the views it was attached to.
   */
  private View[] clickViews;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and names the field in the message.
    target.forgetpass = Utils.findRequiredViewAsType(source, R.id.forgetpass, "field 'forgetpass'", TextView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", TextView.class);
    target.qqlogin = Utils.findRequiredViewAsType(source, R.id.qqlogin, "field 'qqlogin'", TextView.class);
    target.wblogin = Utils.findRequiredViewAsType(source, R.id.wblogin, "field 'wblogin'", TextView.class);
    target.abouttbdb = Utils.findRequiredViewAsType(source, R.id.abouttbdb, "field 'abouttbdb'", TextView.class);
    target.aboutcus = Utils.findRequiredViewAsType(source, R.id.aboutcus, "field 'aboutcus'", TextView.class);
    target.personal = Utils.findRequiredViewAsType(source, R.id.personal, "field 'personal'", TextView.class);
    // The field Username is bound to R.id.username; the two names differ only in case.
    target.Username = Utils.findRequiredViewAsType(source, R.id.username, "field 'Username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.mTitleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'mTitleBarBack'", ImageView.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);

    // A DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap calls onClick only once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // title_bar_home is clickable here although no field holds it; the other eight ids are both
    // fields and click sources.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.forgetpass, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.login, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.register, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.qqlogin, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.wblogin, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.abouttbdb, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.aboutcus, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.personal, "method 'onClick'"),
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity drop its references to the views.
    target.forgetpass = null;
    target.login = null;
    target.register = null;
    target.qqlogin = null;
    target.wblogin = null;
    target.abouttbdb = null;
    target.aboutcus = null;
    target.personal = null;
    target.Username = null;
    target.password = null;
    target.mTitleBarBack = null;
    target.mTitleBarTitle = null;

    // Removing the listeners breaks the link from the views back to this binding and its target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
