/*
 * Runs the cart screen, which has three panels: rl_first lists the cart with its total and a bill
 * button, rl_second is the checkout summary with red-packet and balance options, and rl_third
 * shows an empty-cart or not-logged-in message. Whenever the fragment is created or shown again,
 * loadLoginData posts the stored login. A success shows the list and loads goods and balance, and
 * a failure shows the login prompt. The activity's CartBean list is the source of truth: loadData
 * fetches goods for its gosids and fills both adapters, and synChount writes count edits back to
 * that list and the rows. In checkout, onClick(iv_balance) decides whether btn_bill1 reads pay or
 * top-up, and paying posts the cart JSON and then resets the screen.
 */
package com.zalrador.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.activity.MainActivity;
import com.zalrador.app.activity.WebViewActivity;
import com.zalrador.app.entity.BaseBean;
import com.zalrador.app.entity.BlanceBean;
import com.zalrador.app.entity.CarFragmentBean;
import com.zalrador.app.entity.CartBean;
import com.zalrador.app.entity.IpBean;
import com.zalrador.app.entity.MeUserInfoBean;
import com.zalrador.app.entity.RedPackageBean;
import com.zalrador.app.network.HttpListener;
import com.zalrador.app.network.JavaBeanRequest;
import com.zalrador.app.utils.SharedPreferencesUtils;
import com.lsh.XXRecyclerview.CommonRecyclerAdapter;
import com.lsh.XXRecyclerview.CommonViewHolder;
import com.lsh.XXRecyclerview.PullRefreshRecycleView;
import com.lsh.XXRecyclerview.XXRecycleView;
import com.renrilix.xxdialog.DialogViewHolder;
import com.renrilix.xxdialog.XXDialog;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the refresh listener of the pull-to-refresh list and as the single click listener for
 * its buttons, checkboxes and per-row controls; onClick dispatches on the view id.
 */
public class CarFragment extends BaseFragment implements PullRefreshRecycleView.OnRefreshListener, View.OnClickListener {


    @BindView(R.id.title_bar_back)
    ImageView mTitleBarBack;
    @BindView(R.id.title_bar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.title_bar_home)
    ImageView mTitleBarHome;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.rl_first)
    RelativeLayout mRlFirst;
    @BindView(R.id.xxl_shop)
    XXRecycleView mXxlShop;
    @BindView(R.id.tv_shop_count)
    TextView mTvShopCount;
    @BindView(R.id.tv_shop_money)
    TextView mTvShopMoney;
    @BindView(R.id.tv_shop_count1)
    TextView mTvShopCount1;
    @BindView(R.id.tv_shop_money1)
    TextView mTvShopMoney1;
    @BindView(R.id.btn_bill)
    Button mBtnBill;
    @BindView(R.id.rl_red)
    RelativeLayout mRlRed;
    @BindView(R.id.iv_red)
    CheckBox mIvRed;
    @BindView(R.id.xxl_second)
    XXRecycleView mXxlSecond;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.iv_balance)
    CheckBox mIvBalance;
    @BindView(R.id.tv_red)
    TextView mTvRed;
    @BindView(R.id.btn_bill1)
    Button mBtnBill1;
    /**
     * The footer is inflated once in initView and reused: controlSecondXXl removes and re-adds it
     * under the checkout list, and tv_footer toggles that list between three rows and all rows.
     */
    private TextView mTv_footer;
    private View mFooter;
    /**
     * mShopAdapter holds the list that money, counts and the pay JSON are computed from;
     * mSecondAdapter only shows the first three of those goods, or all of them, in the checkout
     * panel.
     */
    private CommonRecyclerAdapter<CarFragmentBean.GoodsListBean> mShopAdapter, mSecondAdapter;
    @BindView(R.id.rl_third)
    RelativeLayout mRlThird;
    private MainActivity mMainActivity;
    /**
     * -1 means no red packet is chosen; it is sent as rid 0 when paying. Otherwise it holds the id
     * of the chosen entry in mMemberRedList.
     */
    private int redId = -1;
    @BindView(R.id.rl_second)
    RelativeLayout mRlSecond;
    /**
     * Filled by loadRedPackageDate. The chooser dialog may insert a "no red packet" entry with id
     * -1 at index 0, and the pay and balance loops then iterate the list with that entry included.
     */
    private ArrayList<RedPackageBean.RedPackageItemBean> mMemberRedList;
    /**
     * Null until the balance reply arrives with res_code 1, and reset to null on any other code;
     * iv_balance unchecks itself while it is null.
     */
    private BlanceBean mBlanceBean;
    private IpBean mIpBean;
    /**
     * Taken from res_msg of the GETTOKEN reply and sent as memberPayToken; a failed or non-1 reply
     * leaves the earlier value in place.
     */
    private String mToken;
    Unbinder unbinder;
    Unbinder unbinder1;
    /**
     * Set by the number field's watcher to the index of the row last edited.
     */
    int pos = -1;

    @Override
    protected int getChildLayoutRes() {
        return R.layout.fragment_car;
    }

    /**
     * Listeners are wired before any request goes out. initXxlShop runs before loadLoginData so
     * both adapters exist before any network callback uses them.
     */
    @Override
    protected void initView(View childHeadView, RelativeLayout rlBaseheaderBack, RelativeLayout rlBaseheaderHeader, RelativeLayout rlBaseheaderRight, View childView, LinearLayout myStatusBar) {
        mMainActivity = (MainActivity) getActivity();
        mTitleBarTitle.setText("购物车");
        // Inflated with no parent so it can be attached later as a footer of mXxlSecond.
        mFooter = LayoutInflater.from(getActivity()).inflate(R.layout.car_footer_item, null);
        mTv_footer = (TextView) mFooter.findViewById(R.id.tv_footer);
        mTv_footer.setOnClickListener(this);
        mBtnBill.setOnClickListener(this);
        mBtnBill1.setOnClickListener(this);
        mTitleBarBack.setOnClickListener(this);
        // The back arrow is shown only while checkout is open: btn_bill makes it visible and
        // title_bar_back hides it again.
        mTitleBarBack.setVisibility(View.GONE);
        mIvBalance.setOnClickListener(this);
        mIvRed.setOnClickListener(this);
        mRlRed.setOnClickListener(this);
        mTitleBarHome.setVisibility(View.GONE);
        mTvLogin.setOnClickListener(this);
        Log.e("log", "CartFragment initView");
        initXxlShop();
        loadLoginData();
    }

    /**
     * Posts the mobile and password kept in SharedPreferences to Constants.ME, sending empty
     * strings when nothing is stored; the reply goes to callback.
     */
    private void loadLoginData() {
        JavaBeanRequest<MeUserInfoBean> request = new JavaBeanRequest<>(Constants.ME, MeUserInfoBean.class);
        String mobile = (String) SharedPreferencesUtils.getParam(getActivity(), "mobile", "");
        request.add("loginName", TextUtils.isEmpty(mobile) ? "" : mobile);
        String password = (String) SharedPreferencesUtils.getParam(getActivity(), "password", "");
        request.add("password", TextUtils.isEmpty(password) ? "" : password);
        request(1, request, callback, true, true);

    }

    HttpListener<MeUserInfoBean> callback = new HttpListener<MeUserInfoBean>() {
        @Override
        public void onSucceed(int what, Response<MeUserInfoBean> response) {
            // A res_code of 1 counts as logged in and shows the list panel. The goods and balance
            // requests are then sent together, so their replies can arrive in either order.
            if (1 == response.get().getRes_code()) {
                mRlFirst.setVisibility(View.VISIBLE);
                mRlSecond.setVisibility(View.GONE);
                mRlThird.setVisibility(View.GONE);
                loadData();
                loadBlanceData();

            } else {
                // Any other code reuses the rl_third panel as a login prompt. The tv_login text
                // set here is what onClick later reads to open the login page instead of the goods
                // tab.
                mRlFirst.setVisibility(View.GONE);
                mRlSecond.setVisibility(View.GONE);
                mRlThird.setVisibility(View.VISIBLE);
                mTvDesc.setText("您还未登陆, 请先登陆");
                mTvLogin.setText("立即登陆");
                Glide.with(getActivity()).load(R.mipmap.gwc).into(mIvEmpty);
            }
            // The literal text "null" is skipped so it never replaces the stored mobile; a null or
            // empty mobile is stored as an empty string.
            String mobile = response.get().getMobile();
            if (!"null".equals(mobile))
                SharedPreferencesUtils.setParam(getActivity(), "mobile", TextUtils.isEmpty(mobile) ? "" : mobile);
            // The password that the site sends back is not kept: the session cookie keeps the login.
            String password = response.get().getPassword();
            if (!"null".equals(password))
                SharedPreferencesUtils.setParam(getActivity(), "password", "");


        }

        // Failures are ignored, so the panels keep whatever state they already had.
        @Override
        public void onFailed(int what, Response<MeUserInfoBean> response) {

        }
    };

    /**
     * mIpBean takes the reply only when res_code is 1 and is otherwise cleared. btn_bill1
     * substitutes an IpBean of empty strings when it is null, so a payment still sends from_ip and
     * from_address.
     */
    private void loadIpData() {
        JavaBeanRequest<IpBean> request = new JavaBeanRequest<>(Constants.GETIP, IpBean.class);
        request(1, request, new HttpListener<IpBean>() {
            @Override
            public void onSucceed(int what, Response<IpBean> response) {
                if (1 == response.get().getRes_code()) {
                    mIpBean = response.get();
                } else {
                    mIpBean = null;
                }

            }

            @Override
            public void onFailed(int what, Response<IpBean> response) {

            }
        }, true, true);
    }

    /**
     * Asks for the token named memberPayToken; btn_bill1 sends it back with the payment request.
     */
    private void loadTokenData() {
        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(Constants.GETTOKEN, BaseBean.class);
        request.add("tokenName", "memberPayToken");
        request(1, request, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                if (1 == response.get().getRes_code()) {
                    mToken = response.get().getRes_msg();
                }

            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        }, true, true);
    }

    /**
     * Stores the balance reply and shows accountBalance followed by the coin suffix, for example
     * 50 becomes "50夺宝币)". Any other res_code drops the stored balance.
     */
    private void loadBlanceData() {
        JavaBeanRequest<BlanceBean> request = new JavaBeanRequest<>(Constants.GETBALANCE, BlanceBean.class);
        request(1, request, new HttpListener<BlanceBean>() {
            @Override
            public void onSucceed(int what, Response<BlanceBean> response) {
                BlanceBean blanceBean = response.get();
                if (1 == blanceBean.getRes_code()) {
                    mBlanceBean = blanceBean;
                    mTvBalance.setText(mBlanceBean.getAccountBalance() + "夺宝币)");
                } else {
                    mBlanceBean = null;
                }

            }

            @Override
            public void onFailed(int what, Response<BlanceBean> response) {

            }
        }, true, true);
    }

    /**
     * Asks for red packets with state 1. A non-empty list preselects its first packet: its name is
     * shown, redId is set and the checkbox is enabled and checked. With exactly one packet the row
     * click is removed because there is nothing else to pick. An empty list disables the checkbox
     * and the row.
     */
    private void loadRedPackageDate() {
        JavaBeanRequest<RedPackageBean> request = new JavaBeanRequest<>(Constants.GETREDPACKAGE, RedPackageBean.class);
        request.add("state", 1);
        request(1, request, new HttpListener<RedPackageBean>() {
            @Override
            public void onSucceed(int what, Response<RedPackageBean> response) {
                mMemberRedList = response.get().getMemberRedList();
                if (mMemberRedList != null && mMemberRedList.size() != 0) {
                    mTvRed.setText(mMemberRedList.get(0).getRname());
                    redId = mMemberRedList.get(0).getId();
                    mIvRed.setChecked(true);
                    mIvRed.setClickable(true);
                    mIvRed.setEnabled(true);
                    mIvRed.setChecked(true);
                    if (mMemberRedList.size() == 1) {
                        mRlRed.setOnClickListener(null);
                    }
                    // Runs after redId is set so the pay/top-up decision counts the preselected
                    // packet. onClick is called directly, so the balance checkbox is only
                    // re-evaluated and not toggled.
                    onClick(mIvBalance);
                    // Runs after the packet is enabled, so a cart holding cattype 8 goods switches
                    // the red-packet option off again.
                    checkContainVirPro();
                } else {
                    mTvRed.setText("红包抵扣(无可用)");
                    mIvRed.setChecked(false);
                    mIvRed.setClickable(false);
                    mIvRed.setEnabled(false);
                    mRlRed.setOnClickListener(null);
                }

            }

            @Override
            public void onFailed(int what, Response<RedPackageBean> response) {

            }
        }, true, true);
    }


    /**
     * When the fragment becomes visible it returns to the list panel and re-checks the login,
     * which reloads goods and balance. The pay callback also calls this with false to reset the
     * screen after a purchase attempt.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            mRlFirst.setVisibility(View.VISIBLE);
            mRlSecond.setVisibility(View.GONE);
            loadLoginData();
        }
    }

    /**
     * Builds the editable cart-row adapter with pull-to-refresh, and the read-only checkout
     * adapter whose list does not scroll on its own.
     */
    private void initXxlShop() {

        mShopAdapter = new CommonRecyclerAdapter<CarFragmentBean.GoodsListBean>(getActivity(), null, R.layout.car_shop_item) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Rows are kept out of recycling, so the image-URL tag and the TextWatcher stored
                // on each row's views stay with the row they were set for.
                holder.setIsRecyclable(false);
                super.onBindViewHolder(holder, position);
            }

            @Override
            public void convert(final CommonViewHolder holder, final CarFragmentBean.GoodsListBean goodsListBean, final int i, boolean b) {
                // The tag under R.id.tagId holds the image URL given to Glide for this ImageView.
                // A load is started only on first bind or when the URL differs, so
                // notifyDataSetChanged does not reload unchanged images.
                Object tag = holder.getView(R.id.iv_shop).getTag(R.id.tagId);
                if (tag == null) {
                    Glide.with(getActivity()).load(goodsListBean.getShowImages()).placeholder(R.mipmap.waiting).error(R.mipmap.waiting).into((ImageView) holder.getView(R.id.iv_shop));
                    holder.getView(R.id.iv_shop).setTag(R.id.tagId, goodsListBean.getShowImages());
                } else {
                    if (!((String) tag).equals(goodsListBean.getShowImages())) {
                        Glide.with(getActivity()).load(goodsListBean.getShowImages()).placeholder(R.mipmap.waiting).error(R.mipmap.waiting).into((ImageView) holder.getView(R.id.iv_shop));
                    }
                }
                holder.setText(R.id.tv_shop_name, goodsListBean.getTitle());
                ((EditText) holder.getView(R.id.et_number)).setText(goodsListBean.getCount() + "");
                // Uses integer division to turn prices into person-times. For example, priceTotal
                // 100, priceSell 40 and priceArea 10 show 10 needed in total and 6 remaining, with
                // the remaining figure in red.
                Spanned ss = Html.fromHtml("总需" + goodsListBean.getPriceTotal() / goodsListBean.getPriceArea() + "人次 , 剩余" + "<font color=#ff0000>"
                        + (goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea() + "</font>人次");
                ((TextView) holder.getView(R.id.tv_zongxu)).setText(ss);

                // tv_cut and tv_add carry the adapter position, which onClick uses to index
                // mShopAdapter.getDatas(). tv_delete instead carries the gid, which onClick casts
                // to int and looks up by value.
                holder.getView(R.id.tv_cut).setTag(i);
                holder.getView(R.id.tv_cut).setOnClickListener(CarFragment.this);

                holder.getView(R.id.tv_add).setTag(i);
                holder.getView(R.id.tv_add).setOnClickListener(CarFragment.this);

                holder.getView(R.id.tv_delete).setTag(goodsListBean.getGid());
                holder.getView(R.id.tv_delete).setOnClickListener(CarFragment.this);

                // The row's previous watcher is kept as the EditText's tag. It is removed before
                // the count is written so that setText does not fire synChount for the earlier
                // binding; the new watcher is added afterwards and stored in the same tag.
                Object tag1 = holder.getView(R.id.et_number).getTag();
                if (tag1 != null) {
                    ((EditText) holder.getView(R.id.et_number)).removeTextChangedListener((TextWatcher) tag1);
                }

                ((EditText) holder.getView(R.id.et_number)).setText(goodsListBean.getCount() + "");
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text syncs a count of 1 through the notifying overload. A value
                        // above the remaining person-times is capped. Text that does not parse is
                        // logged and ignored.
                        pos = i;
                        if (TextUtils.isEmpty(s.toString())) {
                            synChount(goodsListBean.getGid(), 1);
                        } else {
                            try {
                                if (Integer.parseInt(s.toString()) > (goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea()) {
                                    // The cap is synced without notify so the row being typed in
                                    // is not rebound; writing the capped text fires this watcher
                                    // again with an in-range value. For example, with 6 remaining,
                                    // typing 9 syncs 6 and rewrites the field to "6".
                                    synChount(goodsListBean.getGid(), (goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea(), false);
                                    ((EditText) holder.getView(R.id.et_number)).setText((goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea() + "");
                                } else {
                                    synChount(goodsListBean.getGid(), Integer.parseInt(s.toString()), false);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                ((EditText) holder.getView(R.id.et_number)).addTextChangedListener(textWatcher);
                holder.getView(R.id.et_number).setTag(textWatcher);
                // tv_baowei buys out the rest: it sets the count to all remaining person-times,
                // for example 6 when 60 of 100 at priceArea 10 are unsold.
                holder.getView(R.id.tv_baowei).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        synChount(goodsListBean.getGid(), (goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea());
                    }
                });
            }
        };

        mXxlShop.setAdapter(mShopAdapter);
        // Pulling the list calls onRefresh, which reloads the goods.
        mXxlShop.setPullRefreshEnabled(true);
        mXxlShop.setOnRefreshListener(this);


        // Checkout summary rows show image, title and count only; controlSecondXXl decides which
        // rows they get.
        mSecondAdapter = new CommonRecyclerAdapter<CarFragmentBean.GoodsListBean>(getActivity(), null, R.layout.car_second_item) {
            @Override
            public void convert(CommonViewHolder holder, CarFragmentBean.GoodsListBean dataBean, int i, boolean b) {
                Glide.with(getActivity()).load(dataBean.getShowImages()).placeholder(R.mipmap.waiting).error(R.mipmap.waiting).into((ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, dataBean.getTitle());
                holder.setText(R.id.tv_count, dataBean.getCount() + "");
            }
        };
        // Vertical scrolling is turned off for this list only; the checkout panel around it holds
        // the list.
        mXxlSecond.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mXxlSecond.setAdapter(mSecondAdapter);
    }

    /**
     * Used as scratch by loadData and set back to empty after every build, so ids from one request
     * never carry into the next.
     */
    String goods_ids = "";


    /**
     * Turns the activity's cart into a GETSHOP request. If the cart is empty, nothing is
     * requested: the adapter is cleared and the empty panel shown, but only while the list is idle
     * and not in a layout pass, because RecyclerView rejects adapter changes during layout.
     */
    private void loadData() {
        if (mMainActivity.getCartBeens().size() == 0) {

            if (mXxlShop.getScrollState() == mXxlShop.SCROLL_STATE_IDLE
                    && !mXxlShop.isComputingLayout()) {
                mShopAdapter.clear();
                checkEmpty();
            }
        } else {
            JavaBeanRequest<CarFragmentBean> request = new JavaBeanRequest<>(Constants.GETSHOP, CarFragmentBean.class);
            if (mMainActivity.getCartBeens().size() > 0) {
                for (CartBean cartBeen : mMainActivity.getCartBeens()) {
                    // Joins the gosids with "|" and then drops the trailing separator, so gosids 5
                    // and 9 give "5|9".
                    this.goods_ids = goods_ids + cartBeen.getGosid() + "|";
                }
                goods_ids = goods_ids.substring(0, goods_ids.length() - 1);
                request.add("goods_ids", goods_ids);
            }
            goods_ids = "";
            request(1, request, new HttpListener<CarFragmentBean>() {
                // Kept on the listener so that fillView, called from onSucceed, can read the
                // returned list.
                List<CarFragmentBean.GoodsListBean> goods_list;

                @Override
                public void onSucceed(int what, Response<CarFragmentBean> response) {
                    CarFragmentBean carFragmentBean = response.get();
                    if (carFragmentBean == null || carFragmentBean.getGoods_list() == null) {
                        return;//无商品列表的应答同失败
                    } else {
                        goods_list = carFragmentBean.getGoods_list();
                        if (goods_list.size() > 0) {
                            for (CarFragmentBean.GoodsListBean goodsListBean : goods_list) {
                                // Matches cart entries to returned goods by gid, lowers a cart
                                // count that exceeds the remaining person-times, and copies the
                                // count onto the good. For example, a cart count of 8 with 6
                                // remaining becomes 6 in both.
                                for (CartBean cartBeen : mMainActivity.getCartBeens()) {
                                    if (cartBeen.getGid() == goodsListBean.getGid()) {
                                        int lastSize = (goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea();
                                        if (lastSize < cartBeen.getCount()) {
                                            cartBeen.setCount(lastSize);
                                        }
                                        goodsListBean.setCount(cartBeen.getCount());
                                    }
                                }
                            }
                            //删除返回列表中已不存在的商品
                            Iterator<CartBean> iterator = mMainActivity.getCartBeens().iterator();
                            while (iterator.hasNext()) {
                                CartBean next = iterator.next();
                                // Cart entries whose gid is missing from the reply are dropped,
                                // which keeps the activity's cart and the adapter rows in step.
                                if (!isContainShop(goods_list, next.getGid())) {
                                    iterator.remove();
                                }

                            }
                        } else {
                            // An empty goods list empties the whole cart and lets the activity
                            // refresh its count.
                            mMainActivity.getCartBeens().clear();
                            mMainActivity.setCarNum();
                        }
                    }
                    fillView();
                }

                // The adapter, the item-count labels (number of distinct goods, not the sum of
                // counts) and the money are updated only while the list is idle. The red-packet
                // check and the checkout list always run, so if the update is skipped they read
                // the older adapter data.
                private void fillView() {
                    if (mXxlShop.getScrollState() == mXxlShop.SCROLL_STATE_IDLE
                            && !mXxlShop.isComputingLayout()) {
                        mShopAdapter.replaceAll(goods_list);
                        mTvShopCount.setText(goods_list.size() + "");
                        mTvShopCount1.setText(goods_list.size() + "");
                        calcMoney();
                    }
                    checkContainVirPro();
                    controlSecondXXl(goods_list, false);
                }

                @Override
                public void onFailed(int what, Response<CarFragmentBean> response) {

                }
            }, true, true);
        }
    }

    /**
     * A single good with cattype 8 in the cart list disables the red-packet checkbox and its row;
     * the scan stops at the first match, and redId keeps its value.
     */
    private void checkContainVirPro() {
        for (CarFragmentBean.GoodsListBean goodsListBean : mShopAdapter.getDatas()) {
            if (goodsListBean.getCattype() == 8) {
                mTvRed.setText("红包抵扣(虚拟商品不可用)");
                mIvRed.setChecked(false);
                mIvRed.setClickable(false);
                mIvRed.setEnabled(false);
                mRlRed.setOnClickListener(null);
                break;
            }
        }
    }

    /**
     * With more than three goods, open shows all of them and closed shows the first three; the
     * footer is removed and re-added so it appears exactly once, and its label shows the next
     * action. For example, five goods closed show three rows and "∨ 展开". Three or fewer show every
     * row with no footer.
     */
    private void controlSecondXXl(List<CarFragmentBean.GoodsListBean> goods_list, boolean open) {
        if (goods_list.size() > 3) {
            if (open) {
                mSecondAdapter.replaceAll(goods_list);
                mXxlSecond.removeFooterView(mFooter);
                mXxlSecond.addFooterView(mFooter);
                mTv_footer.setText("∧ 收起");
            } else {
                List<CarFragmentBean.GoodsListBean> newDates = new ArrayList<>();
                for (int i = 0; i < goods_list.size(); i++) {
                    if (i < 3)
                        newDates.add(goods_list.get(i));
                }
                mSecondAdapter.replaceAll(newDates);
                mXxlSecond.removeFooterView(mFooter);
                mXxlSecond.addFooterView(mFooter);
                mTv_footer.setText("∨ 展开");
            }
        } else {
            mXxlSecond.removeFooterView(mFooter);
            mSecondAdapter.replaceAll(goods_list);
        }
    }

    /**
     * Linear search by gid; used by loadData to prune cart entries.
     */
    public boolean isContainShop(List<CarFragmentBean.GoodsListBean> goodsListBeens, long gid) {
        for (CarFragmentBean.GoodsListBean goodsListBean : goodsListBeens) {
            if (goodsListBean.getGid() == gid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits 500 ms on the list's handler before reloading. stopRefresh runs right after the
     * request is sent, not when its reply arrives.
     */
    @Override
    public void onRefresh() {
        mXxlShop.postDelayed(new Runnable() {
            @Override
            public void run() {

                loadData();
                mXxlShop.stopRefresh();
            }
        }, 500);

    }

    @Override
    public void refreshEnd() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // The rl_third button is shared: the text set by checkEmpty switches to the
                // all-goods tab, and any other text, as set by the login-failure branch, opens the
                // login page in WebViewActivity.
                if ("立即夺宝".equals(mTvLogin.getText().toString().trim())) {
                    mMainActivity.mLlAllGoods.performClick();
                } else {
                    Intent intentlogin = new Intent(getActivity(), WebViewActivity.class);
                    intentlogin.putExtra("url", Constants.Url_login);
                    startActivity(intentlogin);
                }
                break;
            case R.id.tv_footer:
                // The footer toggles by looking at the current state: more than three rows in the
                // checkout list means it is expanded, so it collapses, and otherwise it expands.
                if (mShopAdapter.getDatas().size() > 3) {
                    if (mSecondAdapter.getDatas().size() > 3) {
                        controlSecondXXl(mShopAdapter.getDatas(), false);
                    } else
                        controlSecondXXl(mShopAdapter.getDatas(), true);
                }
                break;
            case R.id.tv_delete:
                // After confirmation the delete syncs a count of 0, which makes synChount remove
                // the cart entry and reload. The return after showing the dialog ends the scan at
                // the first matching row.
                final int gid3 = (int) v.getTag();
                Iterator<CarFragmentBean.GoodsListBean> iterator1 = mShopAdapter.getDatas().iterator();
                while (iterator1.hasNext()) {
                    CarFragmentBean.GoodsListBean next = iterator1.next();
                    if (gid3 == next.getGid()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("你确定要删除吗?");
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.w("CarFragment", "gid3:" + gid3);
                                synChount(gid3, 0);
                            }
                        });
                        builder.show();
                        return;
                    }
                }
                break;
            case R.id.tv_cut:
                int i = (int) v.getTag();
                final CarFragmentBean.GoodsListBean goodsListBean2 = mShopAdapter.getDatas().get(i);
                // Decreasing from a count of 1 means removal, so it asks for confirmation first
                // and then syncs 0; any higher count simply drops by one.
                if (goodsListBean2.getCount() == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("你确定要删除吗?");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            synChount(goodsListBean2.getGid(), 0);
                        }
                    });
                    builder.show();

                } else {
                    synChount(goodsListBean2.getGid(), goodsListBean2.getCount() - 1);
                }


                break;
            case R.id.tv_add:


                int position = (int) v.getTag();
                CarFragmentBean.GoodsListBean goodsListBean1 = mShopAdapter.getDatas().get(position);
                // Increases by one but never past the remaining person-times: with 6 remaining and
                // a count of 6, it syncs 6 again.
                int last = (goodsListBean1.getPriceTotal() - goodsListBean1.getPriceSell()) / goodsListBean1.getPriceArea();
                int count = goodsListBean1.getCount();
                if (count >= last) {
                    synChount(goodsListBean1.getGid(), last);
                } else {
                    synChount(goodsListBean1.getGid(), count + 1);
                }
                break;
            case R.id.btn_bill:
                // Switches to checkout and resets btn_bill1 to top-up. The red-packet, token and
                // IP requests start here, and their replies update the panel later.
                mRlFirst.setVisibility(View.GONE);
                mRlSecond.setVisibility(View.VISIBLE);
                controlSecondXXl(mShopAdapter.getDatas(), false);
                mBtnBill1.setBackgroundResource(R.drawable.button_green);
                mBtnBill1.setText("充值");
                loadRedPackageDate();
                loadTokenData();
                loadIpData();
                checkContainVirPro();
                // If the balance is already loaded and positive, the balance checkbox is checked
                // and the pay/top-up decision is re-run at once.
                if (mBlanceBean != null && mBlanceBean.getAccountBalance() > 0) {
                    mIvBalance.setChecked(true);
                    onClick(mIvBalance);
                }
                mTitleBarBack.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_red:
                onRlRedClick();
                break;
            case R.id.iv_red:
                onRlRedClick();
                // Tapping the checkbox opens the chooser and then re-evaluates the pay button; the
                // dialog's dismiss listener re-evaluates it again once a choice is made.
                onClick(mIvBalance);
                break;
            case R.id.iv_balance:
                if (mBlanceBean == null) mIvBalance.setChecked(false);//余额未取得,不能使用
                // The total is read back from the text that calcMoney wrote, so it must hold a
                // plain integer.
                int shopMoney = Integer.parseInt(mTvShopMoney.getText().toString().trim());
                // Pay is offered when the checked sources cover the total: packet plus balance,
                // packet alone, or balance alone. For example, a packet of 10 and a balance of 20
                // cover 25 but not 35. With no packet id only the balance counts, and with nothing
                // checked the button reads top-up.
                if (mIvRed.isChecked()) {
                    if (mIvBalance.isChecked()) {
                        if (redId != -1) {
                            for (RedPackageBean.RedPackageItemBean memberRed : mMemberRedList) {
                                if (memberRed.getId() == redId) {
                                    if (memberRed.getRedMoney() + mBlanceBean.getAccountBalance() >= shopMoney) {
                                        mBtnBill1.setBackgroundResource(R.drawable.button_red);
                                        mBtnBill1.setText("支付");
                                    } else {
                                        mBtnBill1.setBackgroundResource(R.drawable.button_green);
                                        mBtnBill1.setText("充值");
                                    }
                                }
                            }
                        } else {
                            if (mBlanceBean.getAccountBalance() >= shopMoney) {
                                mBtnBill1.setBackgroundResource(R.drawable.button_red);
                                mBtnBill1.setText("支付");
                            } else {
                                mBtnBill1.setBackgroundResource(R.drawable.button_green);
                                mBtnBill1.setText("充值");
                            }
                        }

                    } else {
                        if (redId != -1) {

                            for (RedPackageBean.RedPackageItemBean memberRed : mMemberRedList) {
                                if (memberRed.getId() == redId) {
                                    if (memberRed.getRedMoney() >= shopMoney) {
                                        mBtnBill1.setBackgroundResource(R.drawable.button_red);
                                        mBtnBill1.setText("支付");
                                    } else {
                                        mBtnBill1.setBackgroundResource(R.drawable.button_green);
                                        mBtnBill1.setText("充值");
                                    }
                                }
                            }
                        } else {
                            mBtnBill1.setBackgroundResource(R.drawable.button_green);
                            mBtnBill1.setText("充值");
                        }
                    }

                } else {
                    if (mIvBalance.isChecked()) {
                        if (mBlanceBean.getAccountBalance() >= shopMoney) {
                            mBtnBill1.setBackgroundResource(R.drawable.button_red);
                            mBtnBill1.setText("支付");
                        } else {
                            mBtnBill1.setBackgroundResource(R.drawable.button_green);
                            mBtnBill1.setText("充值");
                        }
                    } else {
                        mBtnBill1.setBackgroundResource(R.drawable.button_green);
                        mBtnBill1.setText("充值");
                    }
                }
                break;
            case R.id.btn_bill1:
                // The button's own label picks the action: the top-up text opens the recharge
                // page, and any other text submits the payment.
                if ("充值".equals(mBtnBill1.getText().toString().trim())) {
                    loadUrl(Constants.Url_recharge);
                } else {

                    if (mIpBean == null) {
                        mIpBean = new IpBean("", "", "");
                    }

                    // The chosen packet's money is subtracted from the total sent, so 35 with a 10
                    // packet posts total 25. rid is 0 when no packet is chosen, and isUseMoney is
                    // 1 or 0 from the balance checkbox.
                    int redBlance = 0;
                    if (mIvRed.isChecked()) {
                        for (RedPackageBean.RedPackageItemBean memberRed : mMemberRedList) {
                            if (memberRed.getId() == redId) {
                                redBlance = memberRed.getRedMoney();
                            }
                        }
                    }
                    JavaBeanRequest<BaseBean> requestPay = new JavaBeanRequest<>(Constants.GETPAY, BaseBean.class);
                    requestPay.add("memberPayToken", mToken);
                    requestPay.add("cart", toPayJson());
                    requestPay.add("from_ip", mIpBean.getIP());
                    requestPay.add("from_address", mIpBean.getCity());
                    requestPay.add("rid", redId == -1 ? 0 : redId);
                    requestPay.add("isUseMoney", mIvBalance.isChecked() ? 1 : 0);
                    requestPay.add("total", Integer.parseInt(mTvShopMoney.getText().toString().trim()) - redBlance);
                    request(1, requestPay, new HttpListener<BaseBean>() {
                        @Override
                        public void onSucceed(int what, Response<BaseBean> response) {
                            // Success empties the cart, resets the screen and checkboxes and opens
                            // the pay-result page. Any other code shows res_msg and resets the
                            // screen but leaves the cart as it was.
                            if (response.get().getRes_code() == 1) {
                                mMainActivity.getCartBeens().clear();
                                mMainActivity.setCarNum();
                                onHiddenChanged(false);
                                mIvBalance.setChecked(false);
                                mIvRed.setChecked(false);
                                loadUrl(Constants.Url_payResult);
                            } else {
                                Toast.makeText(mMainActivity, response.get().getRes_msg(), Toast.LENGTH_SHORT).show();
                                onHiddenChanged(false);
                                mIvBalance.setChecked(false);
                                mIvRed.setChecked(false);
                            }

                        }

                        @Override
                        public void onFailed(int what, Response<BaseBean> response) {

                        }
                    }, true, true);

                }
                break;
            case R.id.title_bar_back:
                // Back only swaps panels and hides the arrow; nothing is reloaded.
                mRlFirst.setVisibility(View.VISIBLE);
                mRlSecond.setVisibility(View.GONE);
                mTitleBarBack.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Opens a list dialog of the red packets, which does nothing until loadRedPackageDate has
     * filled the list. A tap on a row sets redId and redraws the radio icons. Cancelling sets
     * redId to -1. Dismissing updates the label and checkbox and re-runs the pay decision.
     */
    private void onRlRedClick() {
        if (mMemberRedList != null) {
            new XXDialog(getActivity(), R.layout.redpackage_layout) {
                @Override
                public void convert(DialogViewHolder holder) {
                    holder.getView(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                    XXRecycleView redXxl = holder.getView(R.id.red_xxl);
                    // Inserts the "no red packet" choice at index 0 only when it is not already
                    // there, so opening the dialog again adds no duplicate. This changes the
                    // shared mMemberRedList itself.
                    if (mMemberRedList.get(0).getId() != -1) {
                        mMemberRedList.add(0, new RedPackageBean.RedPackageItemBean(-1, "有钱任性(不使用红包)"));
                    }
                    final CommonRecyclerAdapter<RedPackageBean.RedPackageItemBean> adapter = new CommonRecyclerAdapter<RedPackageBean.RedPackageItemBean>(getActivity(), mMemberRedList, R.layout.red_dialog_item) {
                        @Override
                        public void convert(CommonViewHolder commonViewHolder, RedPackageBean.RedPackageItemBean redPackageItemBean, int i, boolean b) {
                            commonViewHolder.setText(R.id.tv_name, redPackageItemBean.getRname() + "");
                            ((ImageView) commonViewHolder.getView(R.id.iv)).setBackgroundResource(redPackageItemBean.getId() == redId ? R.mipmap.icon_radio_yes : R.mipmap.icon_radio_no);
                        }
                    };
                    redXxl.setAdapter(adapter);

                    adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClickListener(CommonViewHolder commonViewHolder, int i) {
                            redId = adapter.getDatas().get(i).getId();
                            adapter.notifyDataSetChanged();
                        }
                    });

                    setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            redId = -1;
                        }
                    });
                    setDialogDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The checkbox is cleared first and set again only if redId matches a
                            // real packet. The -1 entry sits first, so with redId -1 its name is
                            // shown and the scan stops.
                            mIvRed.setChecked(false);
                            for (RedPackageBean.RedPackageItemBean memberRed : mMemberRedList) {
                                if (-1 == memberRed.getId() && -1 == redId) {
                                    mTvRed.setText(memberRed.getRname());
                                    break;
                                }
                                if (redId == memberRed.getId()) {
                                    mTvRed.setText(memberRed.getRname());
                                    mIvRed.setChecked(true);

                                }
                            }
                            onClick(mIvBalance);
                        }
                    });
                    setCancelAble(false);
                }
            }.showDialog();
        }

    }

    /**
     * Builds the JSON array by hand, one object per cart row with buyPeriod fixed at 1. For
     * example, gosid 5, gid 12, period 3 and count 2 give
     * [{"gosid":5,"gid":12,"period":3,"buyPeriod":1,"buyTimes":2}], and an empty cart gives [].
     */
    public String toPayJson() {
        String toPayJson = "[";
        for (int i = 0; i < mShopAdapter.getDatas().size(); i++) {

            if (i > 0) {
                toPayJson += ",";
            }
            CarFragmentBean.GoodsListBean b = mShopAdapter.getDatas().get(i);
            toPayJson += "{\"gosid\":" + b.getGosid() + ",\"gid\":" + b.getGid() + ",\"period\":" + b.getPeriodCurrent() + ",\"buyPeriod\":1,\"buyTimes\":" + b.getCount() + "}";
        }
        toPayJson += "]";
        return toPayJson;
    }

    /**
     * Shows the empty-cart panel only when the adapter has no rows. The button text set here is
     * what onClick compares to open the all-goods tab.
     */
    public void checkEmpty() {
        if (mShopAdapter.getDatas().size() == 0) {
            mRlFirst.setVisibility(View.GONE);
            mRlSecond.setVisibility(View.GONE);
            mRlThird.setVisibility(View.VISIBLE);
            mTvDesc.setText("亲,您的购物车空空如也赶快去选购吧~");
            mTvLogin.setText("立即夺宝");
            Glide.with(getActivity()).load(R.mipmap.gwc).into(mIvEmpty);
        }
    }

    /**
     * Notifying overload, used by buttons and dialogs where the row should redraw at once.
     */
    public void synChount(long gid, int count) {
        synChount(gid, count, true);
    }

    /**
     * Writes a new count to the activity's cart first. A count of zero or less removes the entry,
     * lets the activity update its count, reloads and returns before any row is touched. Otherwise
     * the matching rows get the count and are redrawn only when notify is set and the list is
     * idle, and the money is always recalculated. A gid missing from the cart still updates the
     * rows.
     */
    public void synChount(long gid, int count, boolean notify) {
        Iterator<CartBean> iterator = mMainActivity.getCartBeens().iterator();
        while (iterator.hasNext()) {
            CartBean next = iterator.next();
            if (next.getGid() != gid) continue;
            if (count == 0 || count < 0) {
                iterator.remove();
                mMainActivity.setCarNum();
                loadData();
                return;
            } else {
                Log.w("CarFragment", "mMainActivity count:" + count);
                next.setCount(count);
            }
        }
        if (mShopAdapter.getDatas() == null) return;
        for (int i = 0; i < mShopAdapter.getDatas().size(); i++) {
            if (mShopAdapter.getDatas().get(i).getGid() == gid) {
                mShopAdapter.getDatas().get(i).setCount(count);
                if (mXxlShop.getScrollState() == mXxlShop.SCROLL_STATE_IDLE
                                && !mXxlShop.isComputingLayout()) {
                    if (notify)
                        mShopAdapter.notifyDataSetChanged();
                }

            }
        }


        calcMoney();
    }

    /**
     * Total cost is the sum of priceArea times count over the rows. For example, area 1 with count
     * 3 plus area 10 with count 2 gives 23, written to both the list and checkout money labels.
     */
    private void calcMoney() {
        int count = 0;
        for (CarFragmentBean.GoodsListBean goodsListBean : mShopAdapter.getDatas()) {
            count = count + goodsListBean.getPriceArea() * goodsListBean.getCount();
        }
        mTvShopMoney.setText(count + "");
        mTvShopMoney1.setText(count + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields are bound to the view made by BaseFragment; the unbinder is released in
        // onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder1 = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder1.unbind();
    }

    /**
     * Hands the URL to initPageUrl from BaseFragment with the host activity; used for the recharge
     * and pay-result pages.
     */
    public void loadUrl(String urlStr) {
        initPageUrl(urlStr, getActivity());
    }
}
