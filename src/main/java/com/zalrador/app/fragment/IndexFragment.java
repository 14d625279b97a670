/*
 * Builds the home screen: a header with a slide banner, a five-column navigation grid, a
 * three-item strip of recently published goods with live countdowns, and a row of sort tabs, all
 * placed above a paged two-column goods grid. initView wires the views and adapters before
 * loadData sends the banner, strip and goods requests. Each HTTP callback parses its reply and
 * hands the result to its adapter. The fields pagerIndex, isLoadMore, isLoading and currentStatus
 * are shared by the sort tabs, the scroll listener and contentCallback, and together they decide
 * which page is requested and whether it replaces or extends the grid. Clicks are turned into site
 * URLs and opened through loadUrl.
 */
package com.zalrador.app.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrador.app.Constants;
import com.zalrador.app.MyApplication;
import com.zalrador.app.R;
import com.zalrador.app.activity.MainActivity;
import com.zalrador.app.entity.CartBean;
import com.zalrador.app.entity.HomeBannerBean;
import com.zalrador.app.entity.HomeContentBean;
import com.zalrador.app.entity.HomeJieXiaoBean;
import com.zalrador.app.network.HttpListener;
import com.zalrador.app.network.JavaBeanRequest;
import com.zalrador.app.utils.AddCarAnimation;
import com.zalrador.app.utils.CustomProgressBar;
import com.zalrador.app.utils.GlideImageLoader;
import com.zalrador.app.utils.MHandler_Task;
import com.zalrador.app.utils.TimeUtils;
import com.lsh.XXRecyclerview.CommonRecyclerAdapter;
import com.lsh.XXRecyclerview.CommonViewHolder;
import com.lsh.XXRecyclerview.PullRefreshRecycleView;
import com.lsh.XXRecyclerview.XXRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Date;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements OnBannerListener, PullRefreshRecycleView.OnRefreshListener, XXRecycleView.OnLoadMoreListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Inflated once and added as the goods list's header view, so the banner, navigation, strip
     * and sort tabs scroll together with the goods.
     */
    private View mHeader;
    /**
     * Built in code rather than inflated. It is added when the last page has been reached and
     * removed whenever a replace-mode load starts.
     */
    private TextView mFooter;
    private Banner mBanner;
    private XXRecycleView xxl_nav, mXxl_jiexiao, mXxl_content;
    private CommonRecyclerAdapter<HomeBannerBean.NavDatasBean> mHomeNavAdapter;
    private CommonRecyclerAdapter<HomeJieXiaoBean.PublishArrayBean> mHomeJieXiaoAdapter;
    private CommonRecyclerAdapter<HomeContentBean.YgGoodsArrayBean> mHomeContentAdapter;
    /**
     * Reused buffers. fillView clears both before refilling them, so a refresh never stacks new
     * slides or navigation entries on top of the old ones.
     */
    private ArrayList<String> bannerDatas = new ArrayList<>();
    private ArrayList<HomeBannerBean.NavDatasBean> homeNavDatas = new ArrayList<>();
    /**
     * The last parsed replies are kept because the click handlers index into their lists by
     * adapter position.
     */
    private HomeBannerBean homeBannerBean;
    private HomeJieXiaoBean homeJieXiaoBean;
    private HomeContentBean homeContentBean;
    private RelativeLayout mLl_jiexiao;
    private LinearLayout mLl_content;
    private ImageView titleBar_notice, titleBar_faq;
    /**
     * Chosen by the caller before each goods request. contentCallback reads it to decide whether
     * to append the page or replace the grid.
     */
    private boolean isLoadMore = false;
    /** True while a goods request is on its way; scrolling asks for no further page until it answers. */
    private boolean isLoading;
    /**
     * The page number sent with the next goods request. The value -1 marks that the last page has
     * arrived, and it stops further page requests until a reset to 1.
     */
    private int pagerIndex = 1;
    /**
     * The "operation" parameter of the goods request. It is set by changeStateContentData, which
     * runs through the first tab's performClick in loadData before any goods request is sent.
     */
    private  String currentStatus;

    @Override
    protected int getChildLayoutRes()
    {
        // The base fragment inflates this layout as the child view that is passed to initView
        // below.
        return R.layout.index_fragment;
    }

    @Override
    protected void initView(View childHeadView, RelativeLayout rlBaseheaderBack, RelativeLayout rlBaseheaderHeader, RelativeLayout rlBaseheaderRight, View childView, LinearLayout myStatusBar)
    {
        // The views must be wired first, because loadData ends by clicking the first sort tab and
        // that click only does anything once its listener has been attached.
        initView(childView);
        loadData();
    }

    private void initView(View view)
    {
        // Inflated without a parent because the list itself adopts it through addHeaderView.
        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.home_header, null);
        mFooter = new TextView(getActivity());
        mFooter.setText("没有更多数据");
        mFooter.setText("没有更多数据");
        mFooter.setPadding(5,30,5,30);
        mFooter.setGravity(Gravity.CENTER);
        mBanner = (Banner) mHeader.findViewById(R.id.banner);
        xxl_nav = (XXRecycleView) mHeader.findViewById(R.id.xxl_nav);
        mLl_jiexiao = (RelativeLayout) mHeader.findViewById(R.id.ll_jiexiao);
        mXxl_jiexiao = (XXRecycleView) mHeader.findViewById(R.id.xxl_jiexiao);
        mLl_content = (LinearLayout) mHeader.findViewById(R.id.ll_content);
        mXxl_content = (XXRecycleView) view.findViewById(R.id.xxl_content);
        titleBar_notice = (ImageView) view.findViewById(R.id.titleBar_notice);
        titleBar_faq = (ImageView) view.findViewById(R.id.titleBar_faq);

        titleBar_notice.setOnClickListener(this);
        titleBar_faq.setOnClickListener(this);
        mLl_jiexiao.setOnClickListener(this);
        // Each child of mLl_content is a sort tab. Its position in the row selects the sort order
        // in changeStateContentData, so reordering the tabs in the layout changes the meaning of
        // each one.
        for (int i = 0; i < mLl_content.getChildCount(); i++)
        {
            mLl_content.getChildAt(i).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The index is taken from the parent at click time rather than from the loop
                    // counter, which an anonymous listener could not capture here.
                    int indexOfChild = ((ViewGroup) v.getParent()).indexOfChild(v);
                    changeChild(indexOfChild,v);
                }
            });
        }

        mBanner.setOnBannerListener(this);


        // Five columns. Each navigation entry shows its image and its name.
        xxl_nav.setLayoutManager(new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false));
        mHomeNavAdapter = new CommonRecyclerAdapter<HomeBannerBean.NavDatasBean>(getActivity(), null, R.layout.home_nav_item) {
            @Override
            public void convert(CommonViewHolder holder, HomeBannerBean.NavDatasBean navDatasBean, int i, boolean b) {
                Glide.with(IndexFragment.this).load(navDatasBean.getNav_img()).fitCenter().into((ImageView) holder.getView(R.id.iv_home_nav));
                holder.setText(R.id.tv_home_nav,navDatasBean.getNav_name());
            }
        };
        xxl_nav.setAdapter(mHomeNavAdapter);
        mHomeNavAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClickListener(CommonViewHolder commonViewHolder, int i)
            {
                // Position i is used to index homeBannerBean's navigation list. fillView copies
                // that same list in the same order into the adapter, so the positions match. The
                // stored URL is relative and is prefixed with the site host.
                loadUrl(Constants.Url_Web_Host + homeBannerBean.getNavDatas().get(i).getNav_url());
            }
        });

        // Three columns, which matches the pageSize of 3 requested in loadJieXiaoData, so the
        // strip fills one row.
        mXxl_jiexiao.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        mHomeJieXiaoAdapter = new CommonRecyclerAdapter<HomeJieXiaoBean.PublishArrayBean>(getActivity(), null, R.layout.home_jiexiao_item) {
            @Override
            public void convert(final CommonViewHolder holder, final HomeJieXiaoBean.PublishArrayBean publishArrayBean, final int i, boolean b) {
                // State 1 shows the countdown row and hides the result text. Any other state hides
                // the countdown and shows the winner line.
                if (publishArrayBean != null) {
                    Glide.with(IndexFragment.this).load(publishArrayBean.goods_img).fitCenter().placeholder(R.mipmap.waiting).error(R.mipmap.expect).into((ImageView) holder.getView(R.id.iv_home_jiexiao));
                    holder.setText(R.id.tv_home_jiexiao_name, publishArrayBean.goods_title);
                    if (publishArrayBean.getState() == 1) {
                        holder.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                        holder.getView(R.id.tv_home_jiexiao_content).setVisibility(View.GONE);
                        // The item may carry the publish time under either getter spelling, and
                        // the first non-null one is used. Without either the item counts as due.
                        Date date = null;
                        if(publishArrayBean.getPublishTime() != null){
                            date = TimeUtils.getTime(publishArrayBean.getPublishTime());
                        } else if(publishArrayBean.getpublishTime() != null){
                            date = TimeUtils.getTime(publishArrayBean.getpublishTime());
                        }
                        Date now = TimeUtils.getTime(publishArrayBean.getNow());
                        // millisLeft is the time left until publishing, measured against the
                        // server's "now" rather than the device clock. For example, a publish time
                        // of 12:00:30 and now 12:00:00 give 30000.
                        long millisLeft = date == null ? 0 : date.getTime() - now.getTime();
                        // Rows are recycled, so the cdv view may still hold the countdown of an
                        // earlier item as its tag. Clearing that handler's queue stops the old
                        // timer from writing into this row.
                        Object tag = holder.getView(R.id.cdv).getTag();
                        if (tag != null) {
                            ((Handler) tag).removeCallbacksAndMessages(null);
                        }
                        // The countdown task is given the remaining milliseconds, the cdv TextView
                        // to write into, and a completion callback that triggers onTimeEnd.
                        MHandler_Task countdown = new MHandler_Task(millisLeft, (TextView) holder.getView(R.id.cdv), new MHandler_Task.OnComplete() {
                            @Override
                            public void onComplete() {
                                // The item's position is looked up when the timer finishes, as the
                                // strip may have been refreshed since.
                                onTimeEnd(mHomeJieXiaoAdapter.getDatas().indexOf(publishArrayBean));
                            }
                        });
                        // The task is started with an empty message and then stored as the view's
                        // tag. The next rebind of this row and onDestroy find it there and cancel
                        // it.
                        countdown.sendEmptyMessage(0);
                        holder.getView(R.id.cdv).setTag(countdown);
                    } else {
                        holder.getView(R.id.ll_time).setVisibility(View.GONE);
                        holder.getView(R.id.tv_home_jiexiao_content).setVisibility(View.VISIBLE);
                        // getWinner is tried first and getWinnerinfo second, and only the first
                        // entry's username is shown, highlighted in blue inside the message. When
                        // both are null, this text is not set.
                        if (publishArrayBean.getWinner() != null) {
                            Spanned spanned = Html.fromHtml("恭喜<font color=#0079fe>" + publishArrayBean.getWinner().get(0).getUsername() + "</font>获得");
                            ((TextView) holder.getView(R.id.tv_home_jiexiao_content)).setText(spanned);
                        } else if (publishArrayBean.getWinnerinfo() != null) {
                            Spanned spanned = Html.fromHtml("恭喜<font color=#0079fe>" + publishArrayBean.getWinnerinfo().get(0).getUsername() + "</font>获得");
                            ((TextView) holder.getView(R.id.tv_home_jiexiao_content)).setText(spanned);
                        }
                    }
                }
            }

        };
        mXxl_jiexiao.setAdapter(mHomeJieXiaoAdapter);
        mHomeJieXiaoAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CommonViewHolder commonViewHolder, int i) {
                // The clicked item is read from the adapter's current data. Its gid and period
                // build the path /m/goods/detail-<gid>-<period>.html on the site host.
                HomeJieXiaoBean.PublishArrayBean publishArrayBean = mHomeJieXiaoAdapter.getDatas().get(i);
                loadUrl(Constants.Url_Web_Host+"/m/goods/detail-"+publishArrayBean.getGid()+"-"+publishArrayBean.getPeriod()+".html");
            }
        });


        mHomeContentAdapter = new CommonRecyclerAdapter<HomeContentBean.YgGoodsArrayBean>(getActivity(), null, R.layout.home_content_item) {
            @Override
            public void convert(final CommonViewHolder holder, final HomeContentBean.YgGoodsArrayBean ygGoodsArrayBean, int i, boolean b) {
                // Filler cells added by contentCallback show only the empty image. Their other
                // fields are never read.
                if (ygGoodsArrayBean.isShowEmpty()) {
                    holder.getView(R.id.iv_empty).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_empty).setVisibility(View.GONE);
                    holder.setText(R.id.tv_name, ygGoodsArrayBean.getTitle());
                    Glide.with(getActivity()).load(ygGoodsArrayBean.getShowImages()).error(R.mipmap.waiting).placeholder(R.mipmap.waiting).into((ImageView) holder.getView(R.id.iv_home_content));
                    // Prices are turned into unit counts by dividing by priceArea, using integer
                    // division. For example, priceTotal 1000, priceSell 300 and priceArea 10 give
                    // a total of 100, 70 left, and a bar at 30 of 100.
                    holder.setText(R.id.tv_total, "总需" + ygGoodsArrayBean.getPriceTotal() / ygGoodsArrayBean.getPriceArea());
                    holder.setText(R.id.tv_last, "剩余" + (ygGoodsArrayBean.getPriceTotal() - ygGoodsArrayBean.getPriceSell()) / ygGoodsArrayBean.getPriceArea());
                    ((CustomProgressBar) holder.getView(R.id.pb)).setMaxProgress(ygGoodsArrayBean.getPriceTotal() / ygGoodsArrayBean.getPriceArea());
                    ((CustomProgressBar) holder.getView(R.id.pb)).setCurProgress(ygGoodsArrayBean.getPriceSell() / ygGoodsArrayBean.getPriceArea(), 0L);
                    ((CustomProgressBar) holder.getView(R.id.pb)).setProgressColor(Color.RED);
                    // Only lottery types 1 to 3 set a badge. For other values iv_zong is cleared.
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

                    // A priceArea of 10 or 100 shows the matching badge. Any other value makes
                    // iv_shiyuan INVISIBLE, so it still keeps its space in the layout.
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
                    // The detail URL is stored as a tag under R.id.tagId on both the name and the
                    // image. The fragment's single onClick then reads it back, so one listener
                    // serves every item.
                    holder.getView(R.id.tv_name).setTag(R.id.tagId, Constants.Url_Web_Host+"/m/goods/detail-"+ygGoodsArrayBean.getGid()+"-"+ygGoodsArrayBean.getPeriodCurrent()+".html");
                    holder.getView(R.id.iv_home_content).setTag(R.id.tagId, Constants.Url_Web_Host+"/m/goods/detail-"+ygGoodsArrayBean.getGid()+"-"+ygGoodsArrayBean.getPeriodCurrent()+".html");
                    holder.getView(R.id.tv_name).setOnClickListener(IndexFragment.this);
                    holder.getView(R.id.iv_home_content).setOnClickListener(IndexFragment.this);
                    // This listener is recreated on each bind, so it always captures the item
                    // currently shown in this row. It adds the goods to the cart and then animates
                    // a snapshot of the goods image.
                    holder.getView(R.id.iv_car).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionAddCart(ygGoodsArrayBean.getGosid(), ygGoodsArrayBean.getGid(), ygGoodsArrayBean.getPeriodCurrent(), ygGoodsArrayBean.getPriceArea());
                            // The start point is the image's position in the window. The end point
                            // is the cart position reported by MainActivity, which assumes this
                            // fragment is hosted by MainActivity.
                            int[] start_location = new int[2];
                            holder.getView(R.id.iv_home_content).getLocationInWindow(start_location);
                            // Turning the drawing cache off and then on again discards any cached
                            // bitmap, so getDrawingCache renders the image this recycled row shows
                            // now.
                            holder.getView(R.id.iv_home_content).setDrawingCacheEnabled(false);
                            holder.getView(R.id.iv_home_content).setDrawingCacheEnabled(true);
                            Bitmap bitmap = holder.getView(R.id.iv_home_content).getDrawingCache();
                            AddCarAnimation addCarAnimation = new AddCarAnimation(getActivity());
                            addCarAnimation.doAnim(bitmap, start_location, ((MainActivity) getActivity()).getCar_location());
                        }
                    });
                }

            }
        };
        // Two columns. This is why contentCallback pads an odd item count with one filler cell.
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
        mXxl_content.setLayoutManager(layout);
        mXxl_content.setAdapter(mHomeContentAdapter);
        // Pull-to-refresh is enabled, but the library's own load-more is switched off. Paging
        // comes from the scroll listener below.
        mXxl_content.setPullRefreshEnabled(true);
        mXxl_content.addHeaderView(mHeader);
        mXxl_content.setLoadMoreEnabled(false);
        mXxl_content.setOnRefreshListener(this);
        mXxl_content.setOnLoadMoreListener(this);
        mXxl_content.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) returns false once the list cannot move further down,
                // meaning the bottom has been reached.
                if (!mXxl_content.canScrollVertically(1))//1代表向下，false代表到底
                {
                    // When no pages are left, reaching the bottom only shows the footer, once.
                    // Otherwise the next page is requested in append mode, unless a request is
                    // still on its way.
                    if(-1 == pagerIndex) {
                        if (mXxl_content.getFooterCount() <= 0)
                            mXxl_content.addFooterView(mFooter);
                    } else if (!isLoading) {
                        pagerIndex ++;
                        isLoadMore = true;
                        loadContentData();
                    }
                }
            }
        });

    }

    /**
     * Marks the tapped tab red and every other tab gray. Tabs 3 and 4 also carry arrows, red up or
     * red down when selected and gray otherwise. The goods for the chosen tab are then reloaded. v
     * is the tapped tab, so it is what the selected branch recolors.
     */
    private void changeChild(int indexOfChild, View v) {
        for (int i = 0; i < mLl_content.getChildCount(); i++) {
            TextView textView = (TextView) v;
            if(i == indexOfChild){
                if(indexOfChild==3||indexOfChild==4){
                    Drawable arrow = getResources().getDrawable(indexOfChild==3?R.mipmap.arrow_red_up:R.mipmap.arrow_red_dow);
                    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, arrow, null);
                }
                textView.setTextColor(getResources().getColor(R.color.red1));
                changeStateContentData(indexOfChild);
            }else {
                if (i==3||i==4){
                    Drawable arrow = getResources().getDrawable(i==3?R.mipmap.arrow_gray_up:R.mipmap.arrow_gray_down);
                    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                    ((TextView) mLl_content.getChildAt(i)).setCompoundDrawables(null, null, arrow, null);
                }
                ((TextView) mLl_content.getChildAt(i)).setTextColor(getResources().getColor(R.color.gray0));
            }
        }
    }

    /**
     * Any tab change starts over at page 1 in replace mode. An index outside 0 to 4 sets no status
     * and sends no request.
     */
    private void changeStateContentData(int indexOfChild) {
        isLoadMore = false;
        pagerIndex = 1;
        switch (indexOfChild){
            case 0:
                currentStatus = "favorate";
                loadContentData();
                break;
            case 1:
                currentStatus = "publictime";
                loadContentData();
                break;
            case 2:
                currentStatus = "addtime";
                loadContentData();
                break;
            case 3:
                currentStatus = "totalpriceup";
                loadContentData();
                break;
            case 4:
                currentStatus = "totalpricedown";
                loadContentData();
                break;
        }
    }

    /**
     * The banner and strip requests are sent first, with what codes 1 and 2. Clicking the first
     * tab then sends the goods request with code 3. onRefresh calls this method too, so a
     * pull-to-refresh also brings the sort back to the first tab.
     */
    private void loadData() {
        Log.e("log", "IndexFragment loadData");
        loadNavData();
        loadJieXiaoData();
        mLl_content.getChildAt(0).performClick();
    }

    //加载商品列表数据
    private void loadContentData() {
        // A replace-mode load takes the footer away, because the new list may have more pages.
        // Append mode leaves it in place.
        if (!isLoadMore)
            mXxl_content.removeFooterView(mFooter);
        // Only the operation and the page change between calls. The category, lottery type and
        // priceArea are always sent as 0.
        JavaBeanRequest<HomeContentBean> request = new JavaBeanRequest<>(Constants.HOME_CONTENT, HomeContentBean.class);
        request.add("operation", currentStatus);
        request.add("category_id", 0);
        request.add("lottery_type", 0);
        request.add("page", pagerIndex);
        request.add("priceArea", 0);
        // Set just before sending. Both contentCallback branches clear it, and while it is true
        // the scroll listener sends no further page request.
        isLoading = true;
        request(3, request, contentCallback, true, true);
    }

    //加载揭晓数据
    private void loadJieXiaoData() {
        // A POST for the first page of three published items, read as a raw string and parsed with
        // the application's shared Gson.
        StringRequest request = new StringRequest(Constants.HOME_JIEXIAO, RequestMethod.POST);
        request.add("page", 1);
        request.add("pageSize", 3);
        request(2, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                homeJieXiaoBean = MyApplication.getGson().fromJson(result, HomeJieXiaoBean.class);
                fillJieXiaoView();
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, true, true);
    }

    private void fillJieXiaoView() {
        // Only non-null entries are copied. A missing bean or array yields an empty list, so
        // replaceAll still runs and clears the strip.
        ArrayList<HomeJieXiaoBean.PublishArrayBean> temp = new ArrayList<>();
        if (homeJieXiaoBean != null && homeJieXiaoBean.publish_array != null) {
            for (HomeJieXiaoBean.PublishArrayBean publishArrayBean : homeJieXiaoBean.publish_array) {
                if (publishArrayBean != null) {
                    temp.add(publishArrayBean);
                }
            }
        }
        mHomeJieXiaoAdapter.replaceAll(temp);

    }

    //加载nav数据
    private void loadNavData() {
        // Fetches the slides and navigation entries. navCallback parses them into HomeBannerBean.
        JavaBeanRequest<HomeBannerBean> request = new JavaBeanRequest<>(Constants.HOME_BANNER, HomeBannerBean.class);
        request(1, request, navCallback, true, true);

    }

    HttpListener<HomeContentBean> contentCallback = new HttpListener<HomeContentBean>()
    {
        @Override
        public void onSucceed(int what, Response<HomeContentBean> response)
        {
            Log.e("log", "IndexFragment loadContentData onSucceed");
            isLoading = false;
            homeContentBean = response.get();
            //设置数据
            if (isLoadMore)
                mHomeContentAdapter.addAll(homeContentBean.getYg_goods_array());
            else
                mHomeContentAdapter.replaceAll(homeContentBean.getYg_goods_array());
            // An odd total gets one showEmpty filler so the last two-column row is complete. For
            // example, 7 items become 8.
            if (mHomeContentAdapter.getDatas().size() % 2 != 0) {
                HomeContentBean.YgGoodsArrayBean elem = new HomeContentBean.YgGoodsArrayBean();
                elem.setShowEmpty(true);
                mHomeContentAdapter.add(elem);
            }

            // A page with fewer than 10 items is treated as the last one. For example, a page of 6
            // sets pagerIndex to -1, and the footer is added once.
            if (homeContentBean.getYg_goods_array().size() < 10) {
                pagerIndex = -1;
                if (mXxl_content.getFooterCount() <= 0)
                    mXxl_content.addFooterView(mFooter);
            }

        }

        @Override
        public void onFailed(int what, Response<HomeContentBean> response)
        {
            // Clearing the flag lets the next scroll to the bottom send a request again. Page 1 is
            // kept as it is.
            isLoading = false;
            // A failed next page is asked for again on the next scroll to the bottom.
            if (pagerIndex > 1)
                pagerIndex--;
        }
    };

    HttpListener<HomeBannerBean> navCallback = new HttpListener<HomeBannerBean>()
    {
        @Override
        public void onSucceed(int what, Response<HomeBannerBean> response)
        {
            // fillView handles a null body by showing a toast.
            homeBannerBean = response.get();
            fillView();
        }

        @Override
        public void onFailed(int what, Response<HomeBannerBean> response)
        {

        }
    };

    /**
     * Rebuilds the banner from the slide image URLs, loaded through GlideImageLoader, and the
     * navigation grid from the navigation list. Both come from the same bean that the click
     * handlers index.
     */
    private void fillView() {
        if (homeBannerBean == null) {
            showToast("未能获取数据");
            return;
        }
        bannerDatas.clear();
        homeNavDatas.clear();
        for (HomeBannerBean.SlideDatasBean slideDatasBean : homeBannerBean.getSlideDatas()) {
            bannerDatas.add(slideDatasBean.getSlide_img());
        }
        for (HomeBannerBean.NavDatasBean navDatasBean : homeBannerBean.getNavDatas()) {
            homeNavDatas.add(navDatasBean);
        }

        mBanner.setImages(bannerDatas).setImageLoader(new GlideImageLoader()).start();
        mHomeNavAdapter.replaceAll(homeNavDatas);


    }

    @Override
    public void OnBannerClick(int position) {
        // Banner positions follow the order of slideDatas, because bannerDatas was filled from it
        // in that order.
        loadUrl(Constants.Url_Web_Host+homeBannerBean.getSlideDatas().get(position).getSlide_url());
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, paging is reset and all three requests are sent again. The refresh
        // indicator is stopped right after the requests are sent, without waiting for their
        // replies.
        mXxl_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                pagerIndex =1;
                isLoadMore = false;
                loadData();
                mXxl_content.stopRefresh();
            }
        },500);

    }

    @Override
    public void refreshEnd() {

    }

    @Override
    public void onLoad() {
        // After a 500 ms delay this runs the same paging step as the scroll listener, or shows a
        // toast once the last page has been reached.
        mXxl_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                mXxl_content.stopLoad();
                if(-1 == pagerIndex) {
                    showToast("没有更多数据啦!");
                } else {
                    pagerIndex ++;
                    isLoadMore = true;
                    loadContentData();
                }
            }
        },500);

    }

    @Override
    public void loadEnd() {

    }

    @Override
    public void onClick(View view) {
        // The name and image clicks open the URL stored in their tag. The strip header, the notice
        // icon and the FAQ icon open fixed site pages.
        switch (view.getId()) {
            case R.id.tv_name:
            case R.id.iv_home_content:
                String tag = ((String)view.getTag(R.id.tagId));
                loadUrl(tag);
                break;
            case R.id.ll_jiexiao:
                loadUrl(Constants.Url_Newest);
                break;
            case R.id.titleBar_notice:
                loadUrl(Constants.Url_Notice);
                break;
            case R.id.titleBar_faq:
                loadUrl(Constants.Url_Faq);
                break;

        }
    }

    /**
     * Once a countdown ends, fetches the published record by id and replaces item i of the strip in
     * place, found again when the answer comes. This is skipped when no publish data has been
     * loaded or the item is no longer listed (i is -1).
     */
    public void onTimeEnd(final int i) {
        Log.e("log", "onTimeEnd:" + i);

        // Nothing is requested when the strip was never loaded or the item was not found, in which
        // case indexOf returned -1.
        if (homeJieXiaoBean != null && i >= 0) {
            StringRequest request = new StringRequest(Constants.HOME_JIEXIAO_NEW, RequestMethod.POST);
            // The item is captured so the reply can find its current position by indexOf, instead
            // of relying on i, which may be stale by then.
            final HomeJieXiaoBean.PublishArrayBean item = mHomeJieXiaoAdapter.getDatas().get(i);
            int id = item.getId();
            Log.e("log", "onTimeEnd gosid:" + id);
            request.add("id", id);
            request(2, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    String result = response.get();
                    HomeJieXiaoBean.PublishArrayBean publishArrayBean =MyApplication.getGson().fromJson(result, HomeJieXiaoBean.PublishArrayBean.class);
                    //沿用原来的图片地址
                    int at = mHomeJieXiaoAdapter.getDatas().indexOf(item);
                    // If the strip was reloaded and the item is gone, at is -1 and the reply is
                    // dropped. Otherwise the new record replaces the old one in place, keeping the
                    // earlier image URL, and only that row is rebound.
                    if (homeJieXiaoBean != null && at >= 0) {
                        publishArrayBean.setGoods_img(item.getGoods_img());
                        mHomeJieXiaoAdapter.setAt(at, publishArrayBean);
                        mHomeJieXiaoAdapter.notifyItemChanged(at);
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {

                }
            }, true, true);
        }
    }

    public void loadUrl(String url)
    {
        // Passes the URL and the hosting activity to the base fragment's initPageUrl, which
        // handles opening it.
        initPageUrl(url ,getActivity());
    }

    @Override
    public void onDestroy() {
        // The strip's countdowns stop with the screen, so they neither keep it nor ask the site afterwards.
        for (int i = 0; i < mXxl_jiexiao.getChildCount(); i++) {
            // Only the strip rows currently held as children are visited. The cdv tag of each one
            // is the countdown that convert attached to it.
            Object tag = mXxl_jiexiao.getChildAt(i).findViewById(R.id.cdv).getTag();
            if (tag != null) ((Handler) tag).removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Wraps the four ids into a CartBean and passes it to the activity's addShopToCar. The values
     * are logged first.
     */
    private void actionAddCart(long gosid, long gid, long periodCurrent, long priceArea) {
        Log.e("log", "gosid:" + gosid + "gid:" + gid + "periodCurrent:" + periodCurrent + "priceArea:" + priceArea);
        mMainActivity.addShopToCar(new CartBean(gosid, gid, periodCurrent, priceArea));
    }
}
