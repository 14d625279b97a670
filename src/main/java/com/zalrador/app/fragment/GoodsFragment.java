/*
 * Shows a shop's goods in a two-column pull-to-refresh grid, with a category list on the left,
 * sort tabs above and a keyword search. Sort tab, left category and page number live in fields
 * that every goods request sends; tapping a tab, tapping a category, pulling to refresh and
 * scrolling to the bottom all go through requstRightData. Its reply replaces the grid on page 1
 * and appends on later pages. A reply with fewer than 10 goods sets page to -1, which stops paging
 * and shows a "no more" footer. Grid cells open detail pages through URLs kept in view tags, or
 * add the goods to the cart held by MainActivity.
 */
package com.zalrador.app.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrador.app.Constants;
import com.zalrador.app.MyApplication;
import com.zalrador.app.R;
import com.zalrador.app.activity.MainActivity;
import com.zalrador.app.adapter.MyHeadAdapter;
import com.zalrador.app.entity.CartBean;
import com.zalrador.app.entity.CategoryInfo;
import com.zalrador.app.entity.GoodsListInfo;
import com.zalrador.app.network.HttpListener;
import com.zalrador.app.utils.AddCarAnimation;
import com.zalrador.app.utils.CustomProgressBar;
import com.zalrador.app.utils.Toast;
import com.lsh.XXRecyclerview.CommonRecyclerAdapter;
import com.lsh.XXRecyclerview.CommonViewHolder;
import com.lsh.XXRecyclerview.PullRefreshRecycleView;
import com.lsh.XXRecyclerview.XXRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the left category list, the refresh listener for the grid, and
 * the click listener for goods names and images.
 */
public class GoodsFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullRefreshRecycleView.OnRefreshListener, View.OnClickListener {
    private EditText editText;
    private TextView textView;
    private XXRecycleView mXxl;
    private LinearLayout mLlContainer;
    private ListView mRvLeft;
    private MyHeadAdapter myHeadAdapter;
    /**
     * Backing list of the left adapter: four fixed filter entries followed by the categories,
     * replaced in place when the category request answers.
     */
    private List<CategoryInfo.CategoryListBean> leftList = new ArrayList<>();
    private List<GoodsListInfo.YgGoodsArrayBean> rightList = new ArrayList<>();
    private TextView mFooter;
    /**
     * Number of sort tabs in mLlContainer, read once in setListenter and used again by update.
     */
    private int childCount;

    @Override
    protected int getChildLayoutRes() {
        return R.layout.goods_fragment;
    }

    @Override
    protected void initView(View childHeadView, RelativeLayout rlBaseheaderBack, RelativeLayout rlBaseheaderHeader, RelativeLayout rlBaseheaderRight, View childView, LinearLayout myStatusBar) {
        initView(childView);
        initData();
        setAdapter();
    }

    private void setAdapter() {
        // The adapter keeps the same leftList that requstLeftData later clears and refills, so a
        // notifyDataSetChanged is enough to show the new entries.
        myHeadAdapter = new MyHeadAdapter(leftList);
        mRvLeft.setAdapter(myHeadAdapter);
        mRvLeft.setOnItemClickListener(this);
    }

    private void initData() {
        // The first four entries carry type 0 and act as filters, which onItemClick tells apart by
        // position (0 to 3); entries from position 4 on send their type as category_id.
        leftList.add(new CategoryInfo.CategoryListBean(0, "全部商品"));
        leftList.add(new CategoryInfo.CategoryListBean(0, "时时彩区"));
        leftList.add(new CategoryInfo.CategoryListBean(0, "十元专区"));
        leftList.add(new CategoryInfo.CategoryListBean(0, "百元专区"));

        leftList.add(new CategoryInfo.CategoryListBean(1, "手机数码"));
        leftList.add(new CategoryInfo.CategoryListBean(2, "黄金珠宝"));
        leftList.add(new CategoryInfo.CategoryListBean(3, "奢侈名品"));
        leftList.add(new CategoryInfo.CategoryListBean(4, "汽车专区"));
        leftList.add(new CategoryInfo.CategoryListBean(5, "电脑办公"));
        leftList.add(new CategoryInfo.CategoryListBean(6, "家用电器"));
        leftList.add(new CategoryInfo.CategoryListBean(7, "超市百货"));
        leftList.add(new CategoryInfo.CategoryListBean(8, "虚拟充值"));
        leftList.add(new CategoryInfo.CategoryListBean(9, "其他商品"));
        initRecyclerView();
        requstLeftData();
    }

    private CommonRecyclerAdapter<GoodsListInfo.YgGoodsArrayBean> mContentAdapter;

    private void initRecyclerView() {
        // Built with no data; replaceAll and addAll in requstRightData fill it once goods arrive.
        mContentAdapter = new CommonRecyclerAdapter<GoodsListInfo.YgGoodsArrayBean>(getActivity(), null, R.layout.home_content_item2) {
            @Override
            public void convert(final CommonViewHolder holder, final GoodsListInfo.YgGoodsArrayBean ygGoodsArrayBean, int i, boolean b) {
                // Placeholder cells, added when a page leaves an odd count, show only the empty
                // image so the two-column grid ends evenly.
                if (ygGoodsArrayBean.isShowEmpty()) {
                    holder.getView(R.id.iv_empty).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_empty).setVisibility(View.GONE);
                    holder.setText(R.id.tv_name, ygGoodsArrayBean.getTitle());
                    Glide.with(getActivity()).load(ygGoodsArrayBean.getShowImages()).placeholder(R.mipmap.waiting).error(R.mipmap.waiting).into((ImageView) holder.getView(R.id.iv_home_content));
                    // Counts are in units of priceArea; for priceTotal 1000, priceSell 350 and
                    // priceArea 10 the cell shows 总需100 and 剩余65.
                    holder.setText(R.id.tv_total, "总需" + ygGoodsArrayBean.getPriceTotal() / ygGoodsArrayBean.getPriceArea());
                    holder.setText(R.id.tv_last, "剩余" + (ygGoodsArrayBean.getPriceTotal() - ygGoodsArrayBean.getPriceSell()) / ygGoodsArrayBean.getPriceArea());

                    ((CustomProgressBar) holder.getView(R.id.pb)).setMaxProgress(ygGoodsArrayBean.getPriceTotal() / ygGoodsArrayBean.getPriceArea());
                    ((CustomProgressBar) holder.getView(R.id.pb)).setCurProgress(ygGoodsArrayBean.getPriceSell() / ygGoodsArrayBean.getPriceArea(), 0);
                    ((CustomProgressBar) holder.getView(R.id.pb)).setProgressColor(Color.RED);

                    // Lottery type 1, 2 or 3 picks the badge; any other value clears iv_zong.
                    switch (ygGoodsArrayBean.getLotterytype()) {
                        case 1:
                            Glide.with(getActivity()).load(R.mipmap.zong).into((ImageView) holder.getView(R.id.iv_zong));
                            break;
                        case 2:
                            Glide.with(getActivity()).load(R.mipmap.cai).into((ImageView) holder.getView(R.id.iv_zong));
                            break;
                        case 3:
                            Glide.with(getActivity()).load(R.mipmap.su).into((ImageView) holder.getView(R.id.iv_zong));
                            break;
                        default:
                            Glide.clear((ImageView) holder.getView(R.id.iv_zong));
                            break;
                    }

                    // A price area of 10 or 100 shows the matching badge; any other value hides it
                    // with INVISIBLE, so the view keeps its space, and recycled cells never keep
                    // an old badge.
                    switch (ygGoodsArrayBean.getPriceArea()) {
                        case 10:
                            holder.getView(R.id.iv_shiyuan).setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(R.mipmap.shiyuan).into((ImageView) holder.getView(R.id.iv_shiyuan));
                            break;
                        case 100:
                            holder.getView(R.id.iv_shiyuan).setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(R.mipmap.baiyuan).into((ImageView) holder.getView(R.id.iv_shiyuan));
                            break;
                        default:
                            holder.getView(R.id.iv_shiyuan).setVisibility(View.INVISIBLE);
                            break;
                    }
                    // For gid 12 and current period 3 the tag reads host +
                    // "/m/goods/detail-12-3.html"; onClick reads it back from either the name or
                    // the image.
                    holder.getView(R.id.tv_name).setTag(R.id.tagId, Constants.Url_Web_Host + "/m/goods/detail-" + ygGoodsArrayBean.getGid() + "-" + ygGoodsArrayBean.getPeriodCurrent() + ".html");
                    holder.getView(R.id.iv_home_content).setTag(R.id.tagId, Constants.Url_Web_Host + "/m/goods/detail-" + ygGoodsArrayBean.getGid() + "-" + ygGoodsArrayBean.getPeriodCurrent() + ".html");
                    holder.getView(R.id.tv_name).setOnClickListener(GoodsFragment.this);
                    holder.getView(R.id.iv_home_content).setOnClickListener(GoodsFragment.this);
                    holder.getView(R.id.iv_car).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Records the goods in the cart first; the rest only builds the
                            // flying-image effect.
                            actionAddCart(ygGoodsArrayBean.getGosid(), ygGoodsArrayBean.getGid(), ygGoodsArrayBean.getPeriodCurrent(), ygGoodsArrayBean.getPriceArea());
                            int[] start_location = new int[2];
                            holder.getView(R.id.iv_home_content).getLocationInWindow(start_location);
                            // Turning the drawing cache off and on again drops any cached bitmap,
                            // so getDrawingCache renders the image the cell shows now.
                            holder.getView(R.id.iv_home_content).setDrawingCacheEnabled(false);
                            holder.getView(R.id.iv_home_content).setDrawingCacheEnabled(true);
                            Bitmap bitmap = holder.getView(R.id.iv_home_content).getDrawingCache();
                            // The animation flies from the cell image's window position to the
                            // cart position that MainActivity reports, so the host activity has to
                            // be a MainActivity.
                            new AddCarAnimation(getActivity()).doAnim(bitmap, start_location, ((MainActivity) getActivity()).getCar_location());
                        }
                    });
                }
            }
        };
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
        mXxl.setLayoutManager(layout);
        mXxl.setAdapter(mContentAdapter);
        mXxl.setPullRefreshEnabled(true);
        mXxl.setOnRefreshListener(this);
        mXxl.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!mXxl.canScrollVertically(1) && !isLoading) {
                    // Fires whenever the list can no longer scroll down and no page is on its way.
                    // Page advances only while it is positive; at -1 the call below is ignored by
                    // the page < 0 guard.
                    if (page > 0)
                        page++;
                    // Sends the field page, which the lines above may just have advanced.
                    requstRightData(operation, category_id, lottery_type, priceArea, page);

                }
            }
        });
    }

    /**
     * Filter state sent with every goods request; the left list sets it and each new filter starts
     * again at page 1.
     */
    private int category_id = 0;
    private int lottery_type = 0;
    private int priceArea = 0;
    /**
     * Page to ask for next; -1 marks that the last page has arrived.
     */
    private int page = 1;
    /**
     * Sort key sent to the server; set by the sort tabs and left unchanged by category clicks.
     */
    private String operation;
    /** True while a goods request is on its way; scrolling asks for no further page until it answers. */
    private boolean isLoading;

    /**
     * The parameters shadow the fields of the same names; the final page is captured so the reply
     * knows whether it answered page 1.
     */
    private void requstRightData(String operation, int category_id, int lottery_type, int priceArea, final int page) {
        if (page < 0) return;

        // A fresh first page may have more pages again, so the "no more" footer from an earlier
        // list goes.
        if (page == 1) {
            mXxl.removeFooterView(mFooter);
        }
        StringRequest request = new StringRequest(Constants.RIGHT_CATEGORY, RequestMethod.POST);
        request.add("operation", operation);
        request.add("category_id", category_id);
        request.add("lottery_type", lottery_type);
        request.add("priceArea", priceArea);
        request.add("page", page);
        // Set before sending so the scroll listener asks for no other page meanwhile; both
        // callbacks clear it.
        isLoading = true;
        request(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                isLoading = false;
                String result = response.get();
                GoodsListInfo goodsListInfo = MyApplication.getGson().fromJson(result, GoodsListInfo.class);
                if (goodsListInfo != null) {
                    // A page shorter than 10 goods is taken as the last one: with 7 goods page
                    // becomes -1 and the footer appears, added only if none is there yet.
                    if (goodsListInfo.getYg_goods_array().size() < 10) {
                        GoodsFragment.this.page = -1;
                        if (mXxl.getFooterCount() <= 0) {
                            mXxl.addFooterView(mFooter);
                        }
                    }
                    // Checks the captured page, not the field, which may now be -1.
                    if (1 == page)
                        mContentAdapter.replaceAll(goodsListInfo.yg_goods_array);
                    else
                        mContentAdapter.addAll(goodsListInfo.yg_goods_array);

                    // With 7 goods in the adapter an empty placeholder is added, giving 8 cells,
                    // four full rows.
                    if (mContentAdapter.getDatas().size() % 2 != 0) {
                        GoodsListInfo.YgGoodsArrayBean elem = new GoodsListInfo.YgGoodsArrayBean();
                        elem.setShowEmpty(true);
                        mContentAdapter.add(elem);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Re-enables paging after a failure.
                isLoading = false;
                // A failed next page is asked for again on the next scroll to the bottom.
                if (GoodsFragment.this.page > 1) GoodsFragment.this.page--;
            }
        }, true, true);
    }

    /**
     * Asks the server for the category list; the left list is rebuilt from the four fixed filters
     * followed by the server's categories.
     */
    private void requstLeftData() {
        StringRequest stringRequest = new StringRequest(Constants.LEFT_CATEGORY, RequestMethod.POST);
        request(0, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                CategoryInfo categoryInfo = MyApplication.getGson().fromJson(result, CategoryInfo.class);
                if (categoryInfo != null) {
                    leftList.clear();
                    leftList.add(new CategoryInfo.CategoryListBean(0, "全部商品"));
                    leftList.add(new CategoryInfo.CategoryListBean(0, "时时彩区"));
                    leftList.add(new CategoryInfo.CategoryListBean(0, "十元专区"));
                    leftList.add(new CategoryInfo.CategoryListBean(0, "百元专区"));
                    leftList.addAll(categoryInfo.categoryList);
                }
                // Runs even when parsing gave null, in which case the local list built by initData
                // stays as it was.
                myHeadAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, true, true);
    }

    /**
     * Finds the views of the child layout and builds the footer in code, since it is only added to
     * the grid when the last page arrives.
     */
    private void initView(View view) {
        editText = (EditText) view.findViewById(R.id.goods_search);
        textView = (TextView) view.findViewById(R.id.goods_search_btn);
        mXxl = (XXRecycleView) view.findViewById(R.id.xxl_content);
        mLlContainer = (LinearLayout) view.findViewById(R.id.ll_content);
        mRvLeft = (ListView) view.findViewById(R.id.good_lv_left);
        mFooter = new TextView(getActivity());

        mFooter.setText("没有更多数据");
        mFooter.setPadding(5, 30, 5, 30);
        mFooter.setGravity(Gravity.CENTER);

        setListenter();
    }

    private void setListenter() {
        // The listener is set on each direct child, so each sort tab is one child of mLlContainer.
        childCount = mLlContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            mLlContainer.getChildAt(i).setOnClickListener(onClickListener);
        }
        // Clicking the first tab by hand sets the default sort, loads page 1 and disables that
        // tab, so the grid has data right after setup.
        onClickListener.onClick(mLlContainer.getChildAt(0));//手动调用一次
        textView.setOnClickListener(searchClickListenr);
    }

    /**
     * Opens a search page for the typed keyword, or shows a toast when the field is blank.
     */
    View.OnClickListener searchClickListenr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String content = check();
            if (TextUtils.isEmpty(content)) {
                Toast.show(getActivity(), "请输入关键词");
            } else {
                // Uri.encode escapes spaces and non-ASCII characters, so a keyword with either
                // still forms a valid URL segment.
                loadUrl(Constants.GOODS_SEARCH + Uri.encode(content) + ".html");
            }
        }
    };

    /**
     * Returns the trimmed text of the search field, or an empty string when only spaces were
     * typed.
     */
    private String check() {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        return content;
    }

    /**
     * Maps the tapped tab's position among mLlContainer's children to a sort key; an index outside
     * 0 to 4 keeps the previous key.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new sort starts from the first page, so the reply replaces the grid.
            page = 1;
            //判断点击了哪一个
            int index = mLlContainer.indexOfChild(v);
            switch (index) {
                case 0:
                    operation = "favorate";
                    break;
                case 1:
                    operation = "publictime";
                    break;
                case 2:
                    operation = "addtime";
                    break;
                case 3:
                    operation = "totalpriceup";
                    break;
                case 4:
                    operation = "totalpricedown";
                    break;
            }
            requstRightData(operation, category_id, lottery_type, priceArea, page);
            // Disables the chosen tab after the request is sent, so tapping it again starts no new
            // request.
            update(index);
        }
    };
    //选中项不可点击，其余项恢复可点击
    private void update(int index) {
        for (int i = 0; i < childCount; i++) {
            setEnable(mLlContainer.getChildAt(i), i != index);
        }
    }

    /**
     * Recurses into view groups so the labels and icons inside a tab change state together with
     * the tab.
     */
    private void setEnable(View view, boolean enbale) {
        view.setEnabled(enbale);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setEnable(((ViewGroup) view).getChildAt(i), enbale);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        myHeadAdapter.setSelectedPositon(position);
        if (position < 4) {
            if (position == 0) {
                category_id = 0;
                lottery_type = 0;
                priceArea = 0;
                page = 1;
            }
            if (position == 1) {
                category_id = 0;
                lottery_type = 2;
                priceArea = 0;
                page = 1;
            }
            if (position == 2) {
                category_id = 0;
                lottery_type = 0;
                priceArea = 10;
                page = 1;
            }
            if (position == 3) {
                category_id = 0;
                lottery_type = 0;
                priceArea = 100;
                page = 1;
            }
        } else {
            // For position 4 the first server category, or the local "手机数码" entry, gives
            // category_id 1.
            CategoryInfo.CategoryListBean categoryListBean = leftList.get(position);
            category_id = categoryListBean.cateType;
            lottery_type = 0;
            priceArea = 0;
            page = 1;
        }
        requstRightData(operation, category_id, lottery_type, priceArea, page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        requstRightData(operation, category_id, lottery_type, priceArea, page);
        // The refresh indicator stops after 500 ms whether or not the reply has come.
        mXxl.postDelayed(new Runnable() {
            @Override
            public void run() {
                mXxl.stopRefresh();
            }
        }, 500);
    }


    @Override
    public void refreshEnd() {

    }

    //商品点击跳转详情页面
    @Override
    public void onClick(View v) {
        // Only goods names and images reach this case; their tags hold the detail URLs set in
        // convert.
        switch (v.getId()) {
            case R.id.tv_name:
            case R.id.iv_home_content:
                String tag = (String) v.getTag(R.id.tagId);
                loadUrl(tag);
                break;
        }
    }

    /**
     * Passes the URL and the host activity to the inherited initPageUrl.
     */
    public void loadUrl(String url) {
        initPageUrl(url, getActivity());
    }

    /**
     * Logs the goods ids and hands a CartBean built from them to mMainActivity.addShopToCar.
     */
    private void actionAddCart(long gosid, long gid, long periodCurrent, long priceArea) {
        Log.e("log", "gosid:" + gosid + "gid:" + gid + "periodCurrent:" + periodCurrent + "priceArea:" + priceArea);
        mMainActivity.addShopToCar(new CartBean(gosid, gid, periodCurrent, priceArea));
    }
}
