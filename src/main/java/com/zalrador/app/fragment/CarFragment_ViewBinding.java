/*
 * Looks up the views of a CarFragment layout by id, stores them in that fragment's fields, and
 * clears those fields again on unbind. The constructor fills every field from the source view, and
 * unbind nulls them and then drops the target, so a binding can be released only once. Each
 * CarFragment field is tied to exactly one view id and one view type here, so renaming an id or
 * changing a view's type in the layout must be matched in this class.
 */
package com.zalrador.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.app.R;
import com.lsh.XXRecyclerview.XXRecycleView;

public class CarFragment_ViewBinding<T extends CarFragment> implements Unbinder {
  /**
   * Becomes null after unbind; unbind uses that null to detect a second call.
   */
  protected T target;

  @UiThread
  public CarFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: if an id is missing from source or the view there has a different
    // type, Utils throws with the quoted field name in its message, so the constructor fails
    // instead of leaving a field null.
    target.mXxlShop = Utils.findRequiredViewAsType(source, R.id.xxl_shop, "field 'mXxlShop'", XXRecycleView.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    target.mTvShopCount = Utils.findRequiredViewAsType(source, R.id.tv_shop_count, "field 'mTvShopCount'", TextView.class);
    target.mTvShopMoney = Utils.findRequiredViewAsType(source, R.id.tv_shop_money, "field 'mTvShopMoney'", TextView.class);
    target.mBtnBill = Utils.findRequiredViewAsType(source, R.id.btn_bill, "field 'mBtnBill'", Button.class);
    target.mXxlSecond = Utils.findRequiredViewAsType(source, R.id.xxl_second, "field 'mXxlSecond'", XXRecycleView.class);
    target.mTvShopCount1 = Utils.findRequiredViewAsType(source, R.id.tv_shop_count1, "field 'mTvShopCount1'", TextView.class);
    target.mTvShopMoney1 = Utils.findRequiredViewAsType(source, R.id.tv_shop_money1, "field 'mTvShopMoney1'", TextView.class);
    target.mBtnBill1 = Utils.findRequiredViewAsType(source, R.id.btn_bill1, "field 'mBtnBill1'", Button.class);
    target.mRlRed = Utils.findRequiredViewAsType(source, R.id.rl_red, "field 'mRlRed'", RelativeLayout.class);
    target.mTvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'mTvRed'", TextView.class);
    // mIvRed and mIvBalance are typed as CheckBox, so the layout must hold CheckBox views at
    // iv_red and iv_balance or this lookup throws.
    target.mIvRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'mIvRed'", CheckBox.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mIvBalance = Utils.findRequiredViewAsType(source, R.id.iv_balance, "field 'mIvBalance'", CheckBox.class);
    target.mRlFirst = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'mRlFirst'", RelativeLayout.class);
    target.mRlSecond = Utils.findRequiredViewAsType(source, R.id.rl_second, "field 'mRlSecond'", RelativeLayout.class);
    target.mTitleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'mTitleBarBack'", ImageView.class);
    target.mTitleBarHome = Utils.findRequiredViewAsType(source, R.id.title_bar_home, "field 'mTitleBarHome'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mRlThird = Utils.findRequiredViewAsType(source, R.id.rl_third, "field 'mRlThird'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, which exposes a binding that is released
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the fragment's references to the old view tree, so that tree is no
    // longer held through these fields once the view is destroyed.
    target.mXxlShop = null;
    target.mTitleBarTitle = null;
    target.mTvShopCount = null;
    target.mTvShopMoney = null;
    target.mBtnBill = null;
    target.mXxlSecond = null;
    target.mTvShopCount1 = null;
    target.mTvShopMoney1 = null;
    target.mBtnBill1 = null;
    target.mRlRed = null;
    target.mTvRed = null;
    target.mIvRed = null;
    target.mTvBalance = null;
    target.mIvBalance = null;
    target.mRlFirst = null;
    target.mRlSecond = null;
    target.mTitleBarBack = null;
    target.mTitleBarHome = null;
    target.mTvDesc = null;
    target.mTvLogin = null;
    target.mIvEmpty = null;
    target.mRlThird = null;

    // Clearing target last makes any later unbind call hit the check at the top.
    this.target = null;
  }
}
