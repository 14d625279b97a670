/*
 * Shows the user's "me" page: a profile panel or a login prompt, plus a grid of shortcuts that
 * each open a web page. On every resume, initData checks for a stored cookie. With a cookie,
 * loadData asks the server for the profile and fileView fills the panel from the reply; without
 * one, only the login prompt shows. A second path, saveUserInfo, writes profile values pushed from
 * a web page into SharedPreferences and, when MainActivity holds this fragment in fg5, calls
 * UpdateUserInfo so changeUi redraws the panel from those stored keys.
 */
package com.zalrador.app.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.activity.MainActivity;
import com.zalrador.app.entity.Data;
import com.zalrador.app.entity.MeUserInfoBean;
import com.zalrador.app.network.HttpListener;
import com.zalrador.app.network.JavaBeanRequest;
import com.zalrador.app.utils.GradeUtils;
import com.zalrador.app.utils.SharedPreferencesUtils;
import com.lsh.XXRecyclerview.CommonRecyclerAdapter;
import com.lsh.XXRecyclerview.CommonViewHolder;
import com.lsh.XXRecyclerview.XXRecycleView;
import com.yanzhenjie.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements CommonRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.iv_notice)
    ImageView mIvNotice;
    @BindView(R.id.iv_setting1)
    ImageView mIvSetting1;
    @BindView(R.id.iv_notice1)
    ImageView mIvNotice1;
    @BindView(R.id.rl_detail)
    public RelativeLayout mRlDetail;
    @BindView(R.id.rl_login)
    public RelativeLayout mRl_login;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.tv_edu)
    public TextView mTvEdu;
    @BindView(R.id.tv_id)
    public TextView mTvId;
    @BindView(R.id.tv_get_bao)
    public TextView mTvGetBao;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    @BindView(R.id.tv_diamond_count)
    public TextView mTvDiamondCount;
    @BindView(R.id.tv_diamond)
    TextView mTvDiamond;
    @BindView(R.id.tv_award_count)
    public TextView mTvAwardCount;
    @BindView(R.id.tv_award)
    TextView mTvAward;
    @BindView(R.id.tv_salary_count)
    public TextView mTvSalaryCount;
    @BindView(R.id.tv_salary)
    TextView mTvSalary;
    @BindView(R.id.xxl)
    XXRecycleView mXxl;
    @BindView(R.id.tv_sanfang_service)
    TextView mTvSanfangService;

    private CommonRecyclerAdapter<Data> mAdapter;

    @Override
    protected int getChildLayoutRes() {
        // Fills the grid data just before the layout is returned; the order here fixes each item's
        // position, which onItemClickListener maps to a URL by index.
        xxlDatas.add(new Data(R.mipmap.icon_buyrecords, "夺宝记录"));
        xxlDatas.add(new Data(R.mipmap.icon_win, "中奖记录"));
        xxlDatas.add(new Data(R.mipmap.icon_invite, "邀请好友"));
        xxlDatas.add(new Data(R.mipmap.icon_stone, "我的宝石"));
        xxlDatas.add(new Data(R.mipmap.icon_reds, "我的红包"));
        xxlDatas.add(new Data(R.mipmap.icon_yongjin, "我的佣金"));
        xxlDatas.add(new Data(R.mipmap.icon_duihuan, "宝石兑换"));
        xxlDatas.add(new Data(R.mipmap.icon_dazhuanpan, "幸运大转盘"));
        xxlDatas.add(new Data(R.mipmap.icon_recharge, "充值记录"));
        xxlDatas.add(new Data(R.mipmap.icon_shaidan, "我的晒单"));
        xxlDatas.add(new Data(R.mipmap.icon_faq1, "常见问题"));
        xxlDatas.add(new Data(R.mipmap.icon_aboutus, "联系我们"));
        return R.layout.me_fragment;
    }

    @Override
    protected void initView(View headView, RelativeLayout back, RelativeLayout header,
                            RelativeLayout right, final View childView, LinearLayout statusBar) {
        // Hands the inflated child view to the private initView overload; the header, back, right
        // and status bar views are not used here.
        initView(childView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the login check each time the page becomes visible, so a login or logout done
        // elsewhere shows on return.
        initData();
    }

    public void initData() {
        String cookie = (String) SharedPreferencesUtils.getParam(getActivity(), "cookie", "");
        // Logs only whether a cookie exists, not its value.
        Log.e("log", "MeFragment cookie present:" + !TextUtils.isEmpty(cookie));
        if (TextUtils.isEmpty(cookie)) {
            mRlDetail.setVisibility(View.GONE);
            mRl_login.setVisibility(View.VISIBLE);
        } else {
            loadData();
        }
    }

    public void changeUi() {
        Log.e("log", "changeUi ...");
        // Concatenating with "" turns whatever type was stored into a String for the checks and
        // setText calls below.
        String nickname = "" + SharedPreferencesUtils.getParam(getActivity(), "nickname", "");
        String mid = "" + SharedPreferencesUtils.getParam(getActivity(), "mid", "");
        String account = "" + SharedPreferencesUtils.getParam(getActivity(), "account", "");
        String stoneUsable = "" + SharedPreferencesUtils.getParam(getActivity(), "stoneUsable", "");
        String lotteryUsable = "" + SharedPreferencesUtils.getParam(getActivity(), "lotteryUsable", "");
        String commissionUsable = "" + SharedPreferencesUtils.getParam(getActivity(), "commissionUsable", "");
        String grade = "" + SharedPreferencesUtils.getParam(getActivity(), "grade", "");
        String headpic = "" + SharedPreferencesUtils.getParam(getActivity(), "headpic", "");

        // A relative picture path gets the web host prepended; any value containing "http"
        // anywhere is used as is.
        if (headpic.indexOf("http") == -1) {
            headpic = Constants.Url_Web_Host + headpic;
        }
        // Names longer than 7 characters keep their first 6 plus "...", so "abcdefgh" shows as
        // "abcdef..."; a 7-character name is shown whole.
        if (nickname.length() > 7) {
            nickname = nickname.substring(0, 6) + "...";
        }
        Log.e("log", "昵称：" + nickname);
        int mid1 = 0;
        // An empty or non-numeric mid throws NumberFormatException and leaves mid1 at 0, which
        // selects the logged-out layout below.
        try {
            mid1 = Integer.parseInt(mid);
        } catch (Exception ex) {
            mid1 = 0;
        }
        if (mid1 > 0) {
            Log.e("log", "changeUi Login...");
            mRlDetail.setVisibility(View.VISIBLE);
            mRl_login.setVisibility(View.GONE);
            mTvName.setText("昵称: " + nickname);
            // If the picture fails to load, Glide shows R.mipmap.user_img instead.
            Glide.with(getActivity()).load(headpic).error(R.mipmap.user_img).into(mIvIcon);

            mTvId.setText("ID: " + mid);
            mTvGetBao.setText("夺宝币: " + account);
            // Shows grade as stored, whereas fileView computes it from the score through
            // GradeUtils.
            mTvEdu.setText(grade);
            mTvDiamondCount.setText(stoneUsable);
            mTvAwardCount.setText(lotteryUsable);
            mTvSalaryCount.setText(commissionUsable);
        } else {
            Log.e("log", "changeUi noLogin...");
            mRlDetail.setVisibility(View.GONE);
            mRl_login.setVisibility(View.VISIBLE);
        }
    }


    private ArrayList<Data> xxlDatas = new ArrayList<>();

    private void initView(View view) {
        // Each cell loads its icon resource through Glide and sets its label from the Data item at
        // that position in xxlDatas.
        mAdapter = new CommonRecyclerAdapter<Data>(getActivity(), xxlDatas, R.layout.me_fragment_xxl_item) {
            @Override
            public void convert(CommonViewHolder holder, Data item, int position, boolean isScrolling) {
                Glide.with(getActivity()).load(item.getResourceId()).into((ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, item.getName());
            }
        };
        // Three columns, vertical scrolling, so the twelve items fill four rows.
        mXxl.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        mXxl.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * 网页传来的用户信息：存到 changeUi 读取的键下，Me 页已打开时刷新
     */
    public static void saveUserInfo(MainActivity mainActivity, String... values) {
        // values must hold at least eight entries in this key order; fewer would throw
        // ArrayIndexOutOfBoundsException partway through, leaving only some keys written.
        String[] keys = {"nickname", "mid", "account", "stoneUsable", "lotteryUsable", "commissionUsable", "grade", "headpic"};
        for (int i = 0; i < keys.length; i++) {
            SharedPreferencesUtils.setParam(mainActivity, keys[i], values[i]);
        }
        // The stored values always persist; the panel is redrawn now only if MainActivity holds
        // this fragment, otherwise the next changeUi call shows them.
        if (mainActivity.fg5 != null) {
            mainActivity.fg5.UpdateUserInfo();
        }
    }

    public void UpdateUserInfo() {
        Log.e("log", "MeFragment UpdateUserInfo...");
        // Posts changeUi to the UI thread because it changes views; getActivity() must be non-null
        // here, so the fragment has to be attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeUi();
            }
        });
    }

    @OnClick({R.id.tv_login, R.id.iv_icon, R.id.tv_name, R.id.tv_edu, R.id.tv_pay, R.id.iv_notice, R.id.iv_notice1,
            R.id.iv_setting, R.id.iv_setting1})
    public void onClick(View view) {
        // Several views share a target: the avatar, name and grade all open the info page, and
        // both notice and both setting icons open the same pages.
        switch (view.getId()) {
            case R.id.tv_login:
                loadUrl(Constants.Url_login);
                break;
            case R.id.iv_icon:
            case R.id.tv_name:
            case R.id.tv_edu:
                loadUrl(Constants.Url_info);
                break;
            case R.id.tv_pay://点击充值按钮
                loadUrl(Constants.Url_recharge);
                break;
            case R.id.iv_notice:
            case R.id.iv_notice1:
                loadUrl(Constants.Url_Notice);
                break;
            case R.id.iv_setting:
            case R.id.iv_setting1:
                loadUrl(Constants.Url_set);
                break;
        }
    }

    @Override
    public void onItemClickListener(CommonViewHolder commonViewHolder, int i) {
        // Positions match the order items are added in getChildLayoutRes; moving an item there
        // means moving its case here. Positions without a case do nothing.
        switch (i) {
            case 0://夺宝记录
                loadUrl(Constants.Url_recordsall);
                break;
            case 1://中奖记录
                loadUrl(Constants.Url_recordswin);
                break;
            case 2://邀请好友
                loadUrl(Constants.Url_invite);
                break;
            case 3://宝石
                loadUrl(Constants.Url_diamond);
                break;
            case 4://红包
                loadUrl(Constants.Url_redpacket);
                break;
            case 5://佣金
                loadUrl(Constants.Url_commission);
                break;
            case 6://宝石兑换
                loadUrl(Constants.Url_stoneexred);
                break;
            case 7://幸运大转盘
                loadUrl(Constants.Url_lottery);
                break;
            case 8://充值记录
                loadUrl(Constants.Url_rechargedetail);
                break;
            case 9://我的晒单
                loadUrl(Constants.Url_showlist);
                break;
            case 10://常见问题
                loadUrl(Constants.Url_Faq);
                break;
            case 11://联系我们
                loadUrl(Constants.Url_aboutUs);
                break;
        }
    }

    /**
     * 跳转到网页界面
     *
     * @param url
     */
    public void loadUrl(String url) {
        // Hands the URL and the current activity to initPageUrl.
        initPageUrl(url, getActivity());
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // Asks Constants.ME for the profile, parsed into MeUserInfoBean, and sends the stored
        // cookie so the server can match the session.
        JavaBeanRequest<MeUserInfoBean> request = new JavaBeanRequest<>(Constants.ME, MeUserInfoBean.class);
        String cookie = (String) SharedPreferencesUtils.getParam(getActivity(), "cookie", "");
        request.addHeader("Cookie", cookie);

        String mobile = (String) SharedPreferencesUtils.getParam(getActivity(), "mobile", "");
        // TextUtils.isEmpty is also true for null, so a missing value is sent as an empty
        // parameter rather than null.
        if (TextUtils.isEmpty(mobile)) {
            mobile = "";
        }
        request.add("loginName", mobile);

        String password = (String) SharedPreferencesUtils.getParam(getActivity(), "password", "");
        if (TextUtils.isEmpty(password)) {
            password = "";
        }
        request.add("password", password);
        request.add("ID_BanBen", Constants.ID_BanBen);
        request(1, request, callback, true, true);
    }

    HttpListener<MeUserInfoBean> callback = new HttpListener<MeUserInfoBean>() {
        @Override
        public void onSucceed(int what, Response<MeUserInfoBean> response) {
            // Renders the reply first, then updates the stored credentials.
            fileView(response.get());

            String mobile = response.get().getMobile();
            // The literal text "null" is not stored; a null or empty mobile is stored as "".
            if (!"null".equals(mobile)) {
                SharedPreferencesUtils.setParam(getActivity(), "mobile", TextUtils.isEmpty(mobile) ? "" : mobile);
            }

            // The password that the site sends back is not kept: the session cookie keeps the login.
            String password = response.get().getPassword();
            // Whenever the reply's password is not the text "null", the stored password becomes
            // "", so the next loadData sends an empty password.
            if (!"null".equals(password)) {
                SharedPreferencesUtils.setParam(getActivity(), "password", "");
            }
        }

        @Override
        public void onFailed(int what, Response<MeUserInfoBean> response) {
        }
    };

    private void fileView(MeUserInfoBean resultBean) {
        // Only res_code 1 shows the profile; any other code shows the login prompt.
        if (1 != resultBean.getRes_code()) {
            mRlDetail.setVisibility(View.GONE);
            mRl_login.setVisibility(View.VISIBLE);
        } else {
            mRlDetail.setVisibility(View.VISIBLE);
            mRl_login.setVisibility(View.GONE);
            String headpic = resultBean.getIcons();
            // Same rule as in changeUi: a path without "http" gets the web host prepended.
            if (headpic.indexOf("http") == -1) {
                headpic = Constants.Url_Web_Host + headpic;
            }
            Glide.with(getActivity()).load(headpic).error(R.mipmap.user_img).into(mIvIcon);
            String nickname = resultBean.getNickname();
            // Same cut as in changeUi: more than 7 characters become the first 6 plus "...".
            if (nickname.length() > 7) {
                nickname = nickname.substring(0, 6) + "...";
            }
            mTvName.setText("昵称: " + nickname);
            mTvId.setText("ID: " + resultBean.getMid());
            mTvGetBao.setText("夺宝币: " + resultBean.getAccountUsable());

            // The grade label is derived from scoreUsable through GradeUtils rather than taken
            // from the reply directly.
            String grade = GradeUtils.getUserGrade(resultBean.getScoreUsable());
            mTvEdu.setText(grade);

            // Concatenating with "" makes each value a String, so setText receives text rather
            // than a number.
            mTvDiamondCount.setText("" + resultBean.getStoneUsable());
            mTvAwardCount.setText("" + resultBean.getLotteryUsable());
            mTvSalaryCount.setText("" + resultBean.getCommissionUsable());
        }
    }
}
