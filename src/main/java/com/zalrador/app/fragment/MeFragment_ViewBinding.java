/*
 * Wires MeFragment's views to its fields and its clicks to one handler, and later undoes both. The
 * constructor looks up twenty-one views in the source layout by id and stores them straight into
 * the fragment's fields. It then gives nine of those views one shared click listener that forwards
 * to target.onClick. unbind must be called once; it sets the fields back to null and removes the
 * listeners, and a second call throws.
 */
package com.zalrador.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.app.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lsh.XXRecyclerview.XXRecycleView;

/**
 * Binds the views of MeFragment and sends the clicks of the @OnClick ids to its onClick.
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Kept so that unbind clears the same fragment; it becomes null once unbound, and that null is
   * what the second-call check looks for.
   */
  protected T target;

  /**
   * The nine views that received the listener, kept so that unbind detaches it from exactly those
   * views.
   */
  private View[] clickViews;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing from source or the view has a different
    // type, and the quoted description names the field in that error.
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    target.mIvNotice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'mIvNotice'", ImageView.class);
    target.mIvSetting1 = Utils.findRequiredViewAsType(source, R.id.iv_setting1, "field 'mIvSetting1'", ImageView.class);
    target.mIvNotice1 = Utils.findRequiredViewAsType(source, R.id.iv_notice1, "field 'mIvNotice1'", ImageView.class);
    target.mRlDetail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'mRlDetail'", RelativeLayout.class);
    target.mRl_login = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'mRl_login'", RelativeLayout.class);
    // iv_icon must be a CircleImageView, not just any ImageView, or the type check fails.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvEdu = Utils.findRequiredViewAsType(source, R.id.tv_edu, "field 'mTvEdu'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mTvGetBao = Utils.findRequiredViewAsType(source, R.id.tv_get_bao, "field 'mTvGetBao'", TextView.class);
    target.mTvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    target.mTvDiamondCount = Utils.findRequiredViewAsType(source, R.id.tv_diamond_count, "field 'mTvDiamondCount'", TextView.class);
    target.mTvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'mTvDiamond'", TextView.class);
    target.mTvAwardCount = Utils.findRequiredViewAsType(source, R.id.tv_award_count, "field 'mTvAwardCount'", TextView.class);
    target.mTvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'mTvAward'", TextView.class);
    target.mTvSalaryCount = Utils.findRequiredViewAsType(source, R.id.tv_salary_count, "field 'mTvSalaryCount'", TextView.class);
    target.mTvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'mTvSalary'", TextView.class);
    target.mXxl = Utils.findRequiredViewAsType(source, R.id.xxl, "field 'mXxl'", XXRecycleView.class);
    target.mTvSanfangService = Utils.findRequiredViewAsType(source, R.id.tv_sanfang_service, "field 'mTvSanfangService'", TextView.class);

    // One debouncing instance serves all nine views, so after a click on any of them, further
    // clicks are ignored until the main thread has run the pending re-enable.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // These views are looked up again as plain Views; tv_id, tv_get_bao, the count and salary
    // texts and tv_sanfang_service are bound but get no click.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.iv_icon, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.tv_name, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.tv_edu, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.tv_pay, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.iv_notice, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.iv_notice1, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.iv_setting, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.iv_setting1, "method 'onClick'")
    };
    for (View view : clickViews) {
      view.setOnClickListener(click);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The check relies on target being set to null at the end, so a repeated unbind fails at once
    // instead of working on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the fragment from holding on to views whose layout has been torn
    // down.
    target.mTvLogin = null;
    target.mIvSetting = null;
    target.mIvNotice = null;
    target.mIvSetting1 = null;
    target.mIvNotice1 = null;
    target.mRlDetail = null;
    target.mRl_login = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvEdu = null;
    target.mTvId = null;
    target.mTvGetBao = null;
    target.mTvPay = null;
    target.mTvDiamondCount = null;
    target.mTvDiamond = null;
    target.mTvAwardCount = null;
    target.mTvAward = null;
    target.mTvSalaryCount = null;
    target.mTvSalary = null;
    target.mXxl = null;
    target.mTvSanfangService = null;

    // Removing the listener breaks the path from each view back to the fragment through the
    // anonymous class.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
