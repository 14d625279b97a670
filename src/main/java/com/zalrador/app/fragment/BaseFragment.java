/*
 * Gives every subclass fragment a shared shell. onCreateView inflates a common base layout with
 * header areas, a status-bar strip and a FrameLayout, inflates the subclass's own layout into that
 * frame, binds its views with ButterKnife and hands all the pieces to initView. The root view is
 * kept after the view is destroyed, so later onCreateView calls only rebind and skip initView.
 * Network calls go through request, which attaches the saved cookie and tags each request with
 * cancelSign so that onDestroy can cancel everything this fragment started. initPageUrl turns a
 * URL's page number into a tab click on MainActivity or a new activity.
 */
package com.zalrador.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalrador.app.R;
import com.zalrador.app.activity.LoginActivity;
import com.zalrador.app.activity.LoginPromptActivity;
import com.zalrador.app.activity.MainActivity;
import com.zalrador.app.activity.PayActivity;
import com.zalrador.app.activity.RegisterActivity;
import com.zalrador.app.activity.WebViewActivity;
import com.zalrador.app.entity.PageDetails;
import com.zalrador.app.network.CallServer;
import com.zalrador.app.network.HttpListener;
import com.zalrador.app.network.HttpResponseListener;
import com.zalrador.app.utils.Files;
import com.zalrador.app.utils.SharedPreferencesUtils;
import com.zalrador.app.utils.Toast;
import com.zalrador.app.utils.viewutils.ViewUtils;
import com.yanzhenjie.nohttp.rest.Request;

public abstract class BaseFragment extends Fragment {
    /**
     * Tag shared by every request this instance sends; onDestroy cancels by it, so requests sent
     * by other fragments are left alone.
     */
    private Object cancelSign = new Object();
    private Unbinder unbinder;
    private RelativeLayout rlBaseheaderBack;
    private RelativeLayout rlBaseheaderHeader;
    private RelativeLayout rlBaseheaderRight;
    private LinearLayout mHeadview;
    private LinearLayout mMyStatusBar;
    protected FrameLayout fl_fragmentContainer;
    /**
     * Kept after onDestroyView, so a fragment coming back from the back stack reuses the same view
     * tree instead of inflating again.
     */
    protected View rootView;
    /**
     * Set only on first inflation; initPageUrl dereferences it, so it needs onCreateView to have
     * run first.
     */
    public MainActivity mMainActivity;;
    //当前fragment 标签
    private String curFragmentTag;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first pass inflates the shell and the child layout; later passes, where
        // rootView still exists, take the else branch.
        if (rootView == null) {
            rootView =  inflater.inflate(R.layout.basefragment, container, false);

            mHeadview = (LinearLayout) rootView.findViewById(R.id.rl_head);

            mMyStatusBar = (LinearLayout) rootView.findViewById(R.id.ll_statubar);


            fl_fragmentContainer = (FrameLayout) rootView.findViewById(R.id.fl_baseFrag);
            rlBaseheaderBack = (RelativeLayout) rootView.findViewById(R.id.rl_baseheader_back);
            rlBaseheaderHeader = (RelativeLayout) rootView.findViewById(R.id.rl_baseheader_header);
            rlBaseheaderRight = (RelativeLayout) rootView.findViewById(R.id.rl_baseheader_right);

            int childLayout = getChildLayoutRes();//子类需要重写该方法
            // With a root and no attach flag, inflate attaches the child layout to
            // fl_fragmentContainer and returns that container, so childView and the ButterKnife
            // binding cover the frame holding the child views.
            View childView = inflater.inflate(childLayout, fl_fragmentContainer);
            // The cast throws ClassCastException if the hosting activity is not a MainActivity.
            mMainActivity = (MainActivity) getActivity();
            unbinder = ButterKnife.bind(this, childView);
            initView(mHeadview, rlBaseheaderBack, rlBaseheaderHeader, rlBaseheaderRight, childView, mMyStatusBar);//子类需要重写实现
        } else {
            // The kept view comes back after onDestroyView unbound it, so its child views are bound again.
            unbinder = ButterKnife.bind(this, fl_fragmentContainer);
        }

        // Runs on every onCreateView, unlike initView, so subclasses put work here that must
        // repeat each time the view is shown again.
        onCreateChilView(savedInstanceState);
        return rootView;
    }

    protected void onCreateChilView(Bundle savedInstanceState){

    }


    private void setStatusBar(){
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int statusBarHeight = ViewUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mMyStatusBar.getLayoutParams();
        linearParams.height = statusBarHeight;
        mMyStatusBar.setLayoutParams(linearParams);
    }

    protected abstract void initView(View headView, RelativeLayout back, RelativeLayout header, RelativeLayout right, View childView, LinearLayout statusBar);

    protected abstract int getChildLayoutRes();

    public void showToast(String msg){
        Toast.show(getActivity(), msg);
    }
    public void showToast(int msg){
        Toast.show(getActivity(), msg+"");
    }


    /**
     * The cookie saved under the "cookie" preference key, or an empty string if none is saved, is
     * sent as a header on every request; canCancel and isLoading pass through unchanged to
     * HttpResponseListener along with the activity.
     */
    public <T> void request(int what, Request<T> request, HttpListener<T> callback,
                                boolean canCancel, boolean isLoading) {
        String cookie = (String) SharedPreferencesUtils.getParam(getActivity(), "cookie", "");
        Log.w("BaseFragment","cookie empty:" + TextUtils.isEmpty(cookie));
        request.addHeader("Cookie",cookie);
        // 添加到请求队列。
        request.setCancelSign(cancelSign);
        CallServer.getInstance().request(what, request, new HttpResponseListener<T>(getActivity(), request, callback, canCancel, isLoading));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView; the kept rootView is bound again in
        // the else branch when the view comes back.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so that every request tagged with this fragment's sign is
        // cancelled in the shared queue while the fragment still exists.
        CallServer.getInstance().mRequestQueue.cancelBySign(cancelSign);
        super.onDestroy();
    }

    protected void cancelAll() {
        // Cancels every request in the shared queue, including those sent by other screens, unlike
        // cancelBySign.
        CallServer.getInstance().mRequestQueue.cancelAll();
    }

    protected void cancelBySign(Object sign) {
        CallServer.getInstance().mRequestQueue.cancelBySign(sign);
    }


    /**
     *  根据页面编号切换底部标签，或打开对应的页面
     */
    public  void  initPageUrl(String url, Context context){
        // Page numbers 0 to 4 click the matching bottom tab on MainActivity, four fixed numbers
        // open native activities, and any other number, negative ones included, opens the URL in
        // WebViewActivity. For example, pageNum 3 clicks the cart tab, 101 opens RegisterActivity
        // and 57 loads the URL in a web view.
        PageDetails pageDetails = Files.getPageDetails(url);
        int pageNum = pageDetails.pageNum;

        if(pageNum >= 0 &&  pageNum <= 4){
            switch(pageNum){
                case 0: //首页
                    mMainActivity.getLlTabHome().performClick();
                    break;
                case 1:
                    mMainActivity.getLlAllGoods().performClick();
                    break;
                case 2: //最新揭晓
                    mMainActivity.getLlTabNewest().performClick();
                    break;
                case 3: //购物车
                    mMainActivity.getLlTabCart().performClick();
                    break;
                case 4: //我的
                    mMainActivity.getLlTabMe().performClick();
                    break;
            }
        }else{
            if(pageNum == 888){
                readyGo(PayActivity.class);
            }else if(pageNum == 100){ //登录页
                readyGo(LoginActivity.class);
            }else if(pageNum == 101){ //注册页
                readyGo(RegisterActivity.class);
            }else if(pageNum == 1000){ //登录提示
                readyGo(LoginPromptActivity.class);
            }else{
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                readyGo(WebViewActivity.class,bundle);
            }
        }
    }


    /**
     * Both overloads build an explicit Intent from getContext(), so the fragment must be attached
     * when they are called.
     */
    protected void  readyGo(Class<?> clazz){
        Intent intent = new Intent(getContext(),clazz);
        startActivity(intent);
    }


    protected void  readyGo(Class<?> clazz, Bundle bundle){
        Intent intent = new Intent(getContext(),clazz);
        // A null bundle just starts the activity without extras.
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


}
