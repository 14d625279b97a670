/*
 * Fills twenty-one PayActivity fields from the source view: title bar parts, five amount text
 * views, the other-amount input, five payment rows each with a check image, a button and one more
 * row. Fourteen of these ids also get a shared debouncing listener that calls onClick. unbind
 * nulls every field and detaches that listener, and works only once.
 */
package com.zalrador.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.app.R;

/**
 * Binds the views of PayActivity and sends the clicks of the @OnClick ids to its onClick.
 */
public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public PayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the stated class, naming the
    // field, so any layout change must keep every id here.
    target.mTitleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'mTitleBarBack'", ImageView.class);
    target.mTitleBarHome = Utils.findRequiredViewAsType(source, R.id.title_bar_home, "field 'mTitleBarHome'", ImageView.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    // The five amount text views are both fields and click sources.
    target.mTv50 = Utils.findRequiredViewAsType(source, R.id.tv_50, "field 'mTv50'", TextView.class);
    target.mTv100 = Utils.findRequiredViewAsType(source, R.id.tv_100, "field 'mTv100'", TextView.class);
    target.mTv200 = Utils.findRequiredViewAsType(source, R.id.tv_200, "field 'mTv200'", TextView.class);
    target.mTv500 = Utils.findRequiredViewAsType(source, R.id.tv_500, "field 'mTv500'", TextView.class);
    target.mTv1000 = Utils.findRequiredViewAsType(source, R.id.tv_1000, "field 'mTv1000'", TextView.class);
    // mEtOther is an EditText yet is also in clickViews, so taps on it also reach onClick.
    target.mEtOther = Utils.findRequiredViewAsType(source, R.id.et_other, "field 'mEtOther'", EditText.class);
    target.mRlZhifubao = Utils.findRequiredViewAsType(source, R.id.rl_zhifubao, "field 'mRlZhifubao'", RelativeLayout.class);
    target.mRlZhifubaoWangye = Utils.findRequiredViewAsType(source, R.id.rl_zhifubao_wangye, "field 'mRlZhifubaoWangye'", RelativeLayout.class);
    target.mRlWeixin = Utils.findRequiredViewAsType(source, R.id.rl_weixin, "field 'mRlWeixin'", RelativeLayout.class);
    target.mRlJingdong = Utils.findRequiredViewAsType(source, R.id.rl_jingdong, "field 'mRlJingdong'", RelativeLayout.class);
    target.mRlZhifubaoZhuanzhang = Utils.findRequiredViewAsType(source, R.id.rl_zhifubao_zhuanzhang, "field 'mRlZhifubaoZhuanzhang'", RelativeLayout.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtn'", Button.class);
    // The five check images and mRl are fields only and are never in clickViews.
    target.mIvZhifubaoGou = Utils.findRequiredViewAsType(source, R.id.iv_zhifubao_gou, "field 'mIvZhifubaoGou'", ImageView.class);
    target.mIvZhifubaoWangyeGou = Utils.findRequiredViewAsType(source, R.id.iv_zhifubao_wangye_gou, "field 'mIvZhifubaoWangyeGou'", ImageView.class);
    target.mIvWeixinGou = Utils.findRequiredViewAsType(source, R.id.iv_weixin_gou, "field 'mIvWeixinGou'", ImageView.class);
    target.mIvJingdongGou = Utils.findRequiredViewAsType(source, R.id.iv_jingdong_gou, "field 'mIvJingdongGou'", ImageView.class);
    target.mIvZhifubaoZhuanzhangGou = Utils.findRequiredViewAsType(source, R.id.iv_zhifubao_zhuanzhang_gou, "field 'mIvZhifubaoZhuanzhangGou'", ImageView.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);

    // All fourteen views share this listener, so the debounce covers them together: a tap that
    // arrives while another is pending is dropped.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // title_bar_back and title_bar_home come last here although they are the first fields; this
    // order only decides the order of attach and detach.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.tv_50, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.tv_100, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.tv_200, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.tv_500, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.tv_1000, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.et_other, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.rl_zhifubao, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.rl_zhifubao_wangye, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.rl_weixin, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.rl_jingdong, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.rl_zhifubao_zhuanzhang, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.btn, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.title_bar_back, "method 'onClick'"),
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
    // This throws on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor set is nulled here, so the two lists must stay in step: a new
    // field needs a line in both.
    target.mTitleBarBack = null;
    target.mTitleBarHome = null;
    target.mTitleBarTitle = null;
    target.mTv50 = null;
    target.mTv100 = null;
    target.mTv200 = null;
    target.mTv500 = null;
    target.mTv1000 = null;
    target.mEtOther = null;
    target.mRlZhifubao = null;
    target.mRlZhifubaoWangye = null;
    target.mRlWeixin = null;
    target.mRlJingdong = null;
    target.mRlZhifubaoZhuanzhang = null;
    target.mBtn = null;
    target.mIvZhifubaoGou = null;
    target.mIvZhifubaoWangyeGou = null;
    target.mIvWeixinGou = null;
    target.mIvJingdongGou = null;
    target.mIvZhifubaoZhuanzhangGou = null;
    target.mRl = null;

    // Detaching the listener means no later tap can call onClick on the released activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
