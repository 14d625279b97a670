/*
 * Shows a two-column grid of draw items loaded ten at a time by POST, fetching the next page when
 * the list is scrolled to the bottom and restarting from page one on pull-to-refresh. The shared
 * pageIndex, isLoading and homeJieXiaoBean fields link the scroll listener, loadJieXiaoData and
 * fillJieXiaoView. fillItem binds each row. An item in state 1 runs a countdown; when it ends,
 * onTimeEnd fetches that item again and swaps it into the adapter. An item in state 2 shows its
 * first winner. Tapping the name or image opens a detail page in WebViewActivity.
 */
package com.zalrador.app.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zalrador.app.Constants;
import com.zalrador.app.MyApplication;
import com.zalrador.app.R;
import com.zalrador.app.activity.WebViewActivity;
import com.zalrador.app.entity.HomeJieXiaoBean;
import com.zalrador.app.network.HttpListener;
import com.zalrador.app.utils.MHandler_Task;
import com.zalrador.app.utils.TimeUtils;
import com.google.gson.Gson;
import com.lsh.XXRecyclerview.CommonRecyclerAdapter;
import com.lsh.XXRecyclerview.CommonViewHolder;
import com.lsh.XXRecyclerview.PullRefreshRecycleView;
import com.lsh.XXRecyclerview.XXRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the single click listener for the name and image views of every row, reading the
 * target address from each view's tag.
 */
public class JieXiaoFragment extends BaseFragment implements PullRefreshRecycleView.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.xxl)
    XXRecycleView mXxl_jiexiao;
    private TextView mFooter;
    private CommonRecyclerAdapter<HomeJieXiaoBean.PublishArrayBean> mHomeJieXiaoAdapter;
    private HomeJieXiaoBean homeJieXiaoBean;
    /**
     * One-based number of the page to request; -1 marks that the last page has arrived and no more
     * are asked for.
     */
    int pageIndex = 1;
    /** True while a page request is on its way; scrolling asks for no further page until it answers. */
    private boolean isLoading;

    @Override
    protected int getChildLayoutRes() {
        return R.layout.fragment_jiexiao;
    }

    @Override
    protected void initView(View childHeadView, RelativeLayout rlBaseheaderBack, RelativeLayout rlBaseheaderHeader, RelativeLayout rlBaseheaderRight, View childView, LinearLayout myStatusBar) {
        // The adapter must exist before the first load, because fillJieXiaoView writes into it.
        initXXl();
        loadJieXiaoData();
    }

    private void initXXl() {
        mFooter = new TextView(getActivity());
        // Footer added once the last page has arrived.
        mFooter.setText("没有更多数据");
        mFooter.setText("没有更多数据");
        mFooter.setPadding(5,30,5,30);
        mFooter.setGravity(Gravity.CENTER);

        // Starts with no data; fillJieXiaoView later fills it through replaceAll or addAll.
        mHomeJieXiaoAdapter = new CommonRecyclerAdapter<HomeJieXiaoBean.PublishArrayBean>(getActivity(), null, R.layout.jiexiao_content_item) {
            @Override
            public void convert(final CommonViewHolder holder, final HomeJieXiaoBean.PublishArrayBean publishArrayBean,  int position, boolean b) {
                //填充数据
                fillItem(holder, publishArrayBean, position);
            }
        };

        mXxl_jiexiao.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mXxl_jiexiao.setAdapter(mHomeJieXiaoAdapter);
        mXxl_jiexiao.setPullRefreshEnabled(true);
        mXxl_jiexiao.setOnRefreshListener(this);
        mXxl_jiexiao.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list cannot scroll further down, so it is at the bottom. Either show the end
                // footer once or request the next page, unless a page is still on its way.
                if (!mXxl_jiexiao.canScrollVertically(1)) {
                    // pageIndex is -1 only after a page returned fewer than six items.
                    if (-1 == pageIndex) {
                        // The count check keeps repeated scroll events from adding the footer more
                        // than once.
                        if (mXxl_jiexiao.getFooterCount() <= 0)
                            mXxl_jiexiao.addFooterView(mFooter);
                    } else if (!isLoading) {
                        // Advanced before the request; onFailed steps it back so the same page is
                        // retried.
                        pageIndex++;
                        loadJieXiaoData();
                    }
                }
            }
        });
    }

    /**
     * Rows are recycled, so every view that varies by item is set again on each bind; a null item
     * leaves the row as it was.
     */
    private void fillItem(final CommonViewHolder holder, final HomeJieXiaoBean.PublishArrayBean publishArrayBean, final int position) {
        if (publishArrayBean == null) {
            return;
        }

        Glide.with(this)
                .load(publishArrayBean.goods_img)
                .fitCenter()
                .placeholder(R.mipmap.waiting)
                .error(R.mipmap.expect)
                .into((ImageView) holder.getView(R.id.iv_home_content));

        holder.setText(R.id.tv_name, publishArrayBean.getGoods_title());
        holder.setText(R.id.tv_qihao_content, "" + publishArrayBean.getPeriod());
        //=================================布局开奖，中奖========================================
        holder.getView(R.id.rl_jiexiao).setVisibility(1==publishArrayBean.getState()?View.VISIBLE:View.GONE);
        // The two layouts are exclusive: state 1 shows the countdown layout, and any other state
        // shows the result layout.
        holder.getView(R.id.rl_zhongjiang).setVisibility(1==publishArrayBean.getState()?View.GONE:View.VISIBLE);
        if (1==publishArrayBean.getState()){
            Date date = null;
            // The publish time may arrive under either of two getters; the first non-null one is
            // used.
            if (publishArrayBean.getPublishTime() != null){
                date = TimeUtils.getTime(publishArrayBean.getPublishTime());
            }else if (publishArrayBean.getpublishTime() != null){
                date = TimeUtils.getTime(publishArrayBean.getpublishTime());
            }

            Date now = TimeUtils.getTime(publishArrayBean.getNow());

            // Milliseconds left, measured against the server's "now" rather than the device clock.
            // For example, a publish time of 12:00:30 and a now of 12:00:00 gives 30000. An item
            // without a publish time counts as due, so its result is asked for at once.
            long time = date == null ? 0 : date.getTime() - now.getTime();

            // A recycled row may still hold the timer from its earlier item; stopping it keeps two
            // timers from writing into the same TextView.
            Object tag = holder.getView(R.id.tv_time).getTag();
            if (tag != null) {
                ((Handler) tag).removeCallbacksAndMessages(null);
            }
            MHandler_Task countdown = new MHandler_Task(time,(TextView) holder.getView(R.id.tv_time), new MHandler_Task.OnComplete() {
                @Override
                public void onComplete() {
                    // The item's position is looked up when the timer finishes, as the list may
                    // have been refreshed or the row rebound since.
                    onTimeEnd(mHomeJieXiaoAdapter.getDatas().indexOf(publishArrayBean));
                }
            });
            // The countdown is set going by this first message.
            countdown.sendEmptyMessage(0);
            // Kept on the view so the next bind of this row can cancel it.
            holder.getView(R.id.tv_time).setTag(countdown);
        }else if (2==publishArrayBean.getState()){
            List<HomeJieXiaoBean.WinerBean> winner = publishArrayBean.getWinner();
            // A draw without a winner shows blank winner fields; the badges, detail links and click
            // handlers below are still set for this row.
            if (winner == null || winner.isEmpty() || winner.get(0) == null) winner = Collections.singletonList(new HomeJieXiaoBean.WinerBean());

            // Only the first winner is shown.
            holder.setText(R.id.tv_winner, winner.get(0).getUsername());
            holder.setText(R.id.tv_people_count,""+winner.get(0).getUserYgCount());
            holder.setText(R.id.tv_number_content,winner.get(0).getWinCodes());
            holder.setText(R.id.tv_jiexiao_content,publishArrayBean.getPublishTime());
        }

        //=================================布局类型标识========================================
        switch (publishArrayBean.getLotteryType()) {
            case 1:
                Glide.with(getActivity()).load(R.mipmap.zong).into((ImageView)holder.getView(R.id.iv_zong));
                break;
            case 2:
                Glide.with(getActivity()).load(R.mipmap.cai).into((ImageView)holder.getView(R.id.iv_zong));
                break;
            case 3:
                Glide.with(getActivity()).load(R.mipmap.su).into((ImageView)holder.getView(R.id.iv_zong));
                break;
            default:
                Glide.clear((ImageView) holder.getView(R.id.iv_zong));
                break;
        }

        //=================================布局金额========================================
        switch (publishArrayBean.getPriceArea()) {
            case 10:
                holder.getView(R.id.iv_shiyuan).setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(R.mipmap.shiyuan).into((ImageView)holder.getView(R.id.iv_shiyuan));
                break;
            case 100:
                holder.getView(R.id.iv_shiyuan).setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(R.mipmap.baiyuan).into((ImageView)holder.getView(R.id.iv_shiyuan));
                break;
            default:
                holder.getView(R.id.iv_shiyuan).setVisibility(View.INVISIBLE);
                break;
        }

        // For example, gid 5 and period 12 give the host followed by /m/goods/detail-5-12.html; it
        // is stored under tagId for onClick to read.
        holder.getView(R.id.tv_name).setTag(R.id.tagId,Constants.Url_Web_Host + "/m/goods/detail-" + publishArrayBean.getGid() + "-"+ publishArrayBean.getPeriod() + ".html");
        holder.getView(R.id.iv_home_content).setTag(R.id.tagId,Constants.Url_Web_Host + "/m/goods/detail-" + publishArrayBean.getGid() + "-"+ publishArrayBean.getPeriod() + ".html");
        holder.getView(R.id.tv_name).setOnClickListener(this);
        holder.getView(R.id.iv_home_content).setOnClickListener(this);

        // The winner list is read at click time, so a draw without a winner does nothing when
        // tapped.
        holder.getView(R.id.tv_winner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<HomeJieXiaoBean.WinerBean> winner = publishArrayBean.getWinner();
                if (winner == null || winner.isEmpty() || winner.get(0) == null) return;
                loadUrl(Constants.Url_Web_Host + "/m/user/goods-" + winner.get(0).getMid() + ".html");
            }
        });
    }

    private void loadUrl(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }

    /**
     * 开奖信息获取
     */
    private void loadJieXiaoData() {
        // Each page asks for ten items.
        StringRequest request = new StringRequest(Constants.JIEXIAO, RequestMethod.POST);
        request.add("page",pageIndex);
        request.add("pageSize",10);
        // Set before sending, so bottom-of-list scroll events during the request start no second
        // one.
        isLoading = true;
        request(2, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                isLoading = false;
                String result = response.get();
                // Also kept for onTimeEnd, which does nothing until this is set.
                homeJieXiaoBean = MyApplication.getGson().fromJson(result, HomeJieXiaoBean.class);
                fillJieXiaoView();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                isLoading = false;
                // The page that failed is asked for again on the next scroll to the bottom.
                if (pageIndex > 1) pageIndex--;
            }
        },true,true);
    }

    /**
     * 填充开奖数据
     */
    private void fillJieXiaoView() {
        // Null entries in the answer are dropped, and a missing array is treated as an empty page.
        List<HomeJieXiaoBean.PublishArrayBean> temp = new ArrayList<>();
        if (homeJieXiaoBean != null && homeJieXiaoBean.publish_array != null) {
            for (HomeJieXiaoBean.PublishArrayBean publishArrayBean : homeJieXiaoBean.publish_array) {
                if (publishArrayBean != null) {
                    temp.add(publishArrayBean);
                }
            }
        }

        // Read before pageIndex may become -1; otherwise a short first page would be appended
        // instead of replacing the list. For example, a first page of 4 items sets pageIndex to -1
        // but still uses replaceAll.
        boolean firstPage = 1 == pageIndex;
        // A page with fewer than six items ends paging even though ten are requested; for example,
        // 7 items keeps paging and 5 stops it.
        if (temp.size() < 6) {
            pageIndex = -1;
        }
        if (firstPage) {
            mHomeJieXiaoAdapter.replaceAll(temp);
        }else {
            mHomeJieXiaoAdapter.addAll(temp);
        }
    }

    /**
     * Called by a row's countdown with the item's current index, which is -1 once the item has
     * left the list.
     */
    public void onTimeEnd(final int position) {
        Log.e("log","onTimeEnd:"+position);
        // Nothing is refreshed until at least one page has loaded, nor for an item no longer listed.
        if (homeJieXiaoBean == null || position < 0) {
            return;
        }

        StringRequest request = new StringRequest(Constants.HOME_JIEXIAO_NEW, RequestMethod.POST);
        // The item is looked up again when the answer comes, as the list may have changed meanwhile.
        final HomeJieXiaoBean.PublishArrayBean item = mHomeJieXiaoAdapter.getDatas().get(position);
        // The item's id is the only parameter sent.
        int id = item.getId();
        Log.e("log","onTimeEnd gosid:"+id);
        request.add("id", id);
        request(2, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Gson gson = MyApplication.getGson();
                HomeJieXiaoBean.PublishArrayBean publishArrayBean = gson.fromJson(result, HomeJieXiaoBean.PublishArrayBean.class);
                // Found again by indexOf, because a refresh or more pages may have changed the
                // list while the request was out.
                int at = mHomeJieXiaoAdapter.getDatas().indexOf(item);
                if (homeJieXiaoBean != null && at >= 0) {
                    // The new item keeps the image the row already had.
                    publishArrayBean.setGoods_img(item.getGoods_img());
                    // Replacing the item and notifying the row rebinds it through fillItem, which
                    // then shows the result layout or starts a new countdown, depending on the new
                    // state.
                    mHomeJieXiaoAdapter.setAt(at, publishArrayBean);
                    mHomeJieXiaoAdapter.notifyItemChanged(at);
                }
            }

            // A failure leaves the row as it is, with its countdown already finished.
            @Override
            public void onFailed(int what, Response<String> response) {
            }
        },true,true);
    }

    @Override
    public void onRefresh() {
        // Runs after a 500 ms delay. Resetting pageIndex to 1 also clears the -1 end marker, so
        // scrolling can fetch further pages again.
        mXxl_jiexiao.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                loadJieXiaoData();
                // The refresh indicator stops as soon as the request is sent, not when the answer
                // arrives.
                mXxl_jiexiao.stopRefresh();
            }
        }, 500);
    }

    /**
     * Left empty; the refresh end is handled in onRefresh.
     */
    @Override
    public void refreshEnd() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_content:
            case R.id.tv_name:
                // The address was stored under tagId by fillItem when the row was bound.
                String tag = (String) v.getTag(R.id.tagId);
                loadUrl(tag);
                break;
        }
    }
}
