/*
 * Connects WapViewActivity's view fields to the views in its layout and later disconnects them.
 * The constructor looks up each view by ID under source, casts it to the field's type and stores
 * it on target. The quoted field names are used in the error that Utils raises when a view is
 * missing or has another type. unbind first drops the stored target, then sets all 26 fields back
 * to null, so the activity no longer holds the views. A second call finds target null and throws
 * IllegalStateException.
 */
package com.zalrador.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.liao.GifView;
import com.zalrador.app.R;

public class WapViewActivity_ViewBinding<T extends WapViewActivity> implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public WapViewActivity_ViewBinding(T target, View source) {
    // source is the view tree searched for every ID below, and the @UiThread annotation marks this
    // constructor for the main thread.
    this.target = target;

    // Every lookup is required: if an ID is absent or has another type, Utils throws, construction
    // stops and the later fields stay unset.
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.image_loading, "field 'imgLoading'", GifView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.titleBar_notice = Utils.findRequiredViewAsType(source, R.id.titleBar_notice_wap, "field 'titleBar_notice'", ImageView.class);
    target.titleBar_faq = Utils.findRequiredViewAsType(source, R.id.titleBar_faq_wap, "field 'titleBar_faq'", ImageView.class);
    target.titleBar0 = Utils.findRequiredViewAsType(source, R.id.titleBar0_wap, "field 'titleBar0'", LinearLayout.class);
    target.titleBar_back = Utils.findRequiredViewAsType(source, R.id.titleBar_back_wap, "field 'titleBar_back'", ImageView.class);
    target.titleBar_title = Utils.findRequiredViewAsType(source, R.id.titleBar_title_wap, "field 'titleBar_title'", TextView.class);
    target.titleBar_home = Utils.findRequiredViewAsType(source, R.id.titleBar_home_wap, "field 'titleBar_home'", ImageView.class);
    target.titleBar1 = Utils.findRequiredViewAsType(source, R.id.titleBar1_wap, "field 'titleBar1'", LinearLayout.class);
    // Five bottom tabs follow, each with an image button, a label and an enclosing layout: home,
    // all goods, newest, cart (plus its count label) and me.
    target.mImgHome = Utils.findRequiredViewAsType(source, R.id.id_tab_home_img, "field 'mImgHome'", ImageButton.class);
    target.mTextHome = Utils.findRequiredViewAsType(source, R.id.id_text_home, "field 'mTextHome'", TextView.class);
    target.mTabHome = Utils.findRequiredViewAsType(source, R.id.id_tab_home, "field 'mTabHome'", LinearLayout.class);
    target.mImgAllGoods = Utils.findRequiredViewAsType(source, R.id.id_all_goods_img, "field 'mImgAllGoods'", ImageButton.class);
    target.mTextAllGoods = Utils.findRequiredViewAsType(source, R.id.id_text_all_goods, "field 'mTextAllGoods'", TextView.class);
    target.mTabAllGoods = Utils.findRequiredViewAsType(source, R.id.id_all_goods, "field 'mTabAllGoods'", LinearLayout.class);
    target.mImgNewest = Utils.findRequiredViewAsType(source, R.id.id_tab_newest_img, "field 'mImgNewest'", ImageButton.class);
    target.mTextNewest = Utils.findRequiredViewAsType(source, R.id.id_text_newest, "field 'mTextNewest'", TextView.class);
    target.mTabNewest = Utils.findRequiredViewAsType(source, R.id.id_tab_newest, "field 'mTabNewest'", LinearLayout.class);
    target.text_cart_count = Utils.findRequiredViewAsType(source, R.id.id_text_cart_count, "field 'text_cart_count'", TextView.class);
    target.mImgCart = Utils.findRequiredViewAsType(source, R.id.id_tab_cart_img, "field 'mImgCart'", ImageButton.class);
    target.mTextCart = Utils.findRequiredViewAsType(source, R.id.id_text_cart, "field 'mTextCart'", TextView.class);
    target.mTabCart = Utils.findRequiredViewAsType(source, R.id.id_tab_cart, "field 'mTabCart'", LinearLayout.class);
    target.mImgMe = Utils.findRequiredViewAsType(source, R.id.id_tab_me_img, "field 'mImgMe'", ImageButton.class);
    target.mTextMe = Utils.findRequiredViewAsType(source, R.id.id_text_me, "field 'mTextMe'", TextView.class);
    target.mTabMe = Utils.findRequiredViewAsType(source, R.id.id_tab_me, "field 'mTabMe'", LinearLayout.class);
    // buttomNav is bound to the container with ID bottom.
    target.buttomNav = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'buttomNav'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call sees the cleared target and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 26 fields the constructor set, in the same order, so the activity keeps no
    // view references after unbinding.
    target.imgLoading = null;
    target.loading = null;
    target.titleBar_notice = null;
    target.titleBar_faq = null;
    target.titleBar0 = null;
    target.titleBar_back = null;
    target.titleBar_title = null;
    target.titleBar_home = null;
    target.titleBar1 = null;
    target.mImgHome = null;
    target.mTextHome = null;
    target.mTabHome = null;
    target.mImgAllGoods = null;
    target.mTextAllGoods = null;
    target.mTabAllGoods = null;
    target.mImgNewest = null;
    target.mTextNewest = null;
    target.mTabNewest = null;
    target.text_cart_count = null;
    target.mImgCart = null;
    target.mTextCart = null;
    target.mTabCart = null;
    target.mImgMe = null;
    target.mTextMe = null;
    target.mTabMe = null;
    target.buttomNav = null;
  }
}
