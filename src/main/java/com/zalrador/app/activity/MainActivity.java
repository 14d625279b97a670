/*
 * Hosts five tab fragments in one container and keeps the shopping cart in memory while the screen
 * is open. Tapping a tab goes through onClick to setChioceItem, which hides every fragment it has
 * created and then adds or shows the chosen one. Fragments can switch tabs by sending a broadcast
 * with the "com" action, which Receiver turns into a click on that tab. Broadcasts with the
 * "addCart" action add items to the cart through CarReceiver and addShopToCar. The cart list is
 * loaded from LitePal in initView and written back as a whole in finish and onDestroy.
 */
package com.zalrador.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrador.app.R;
import com.zalrador.app.UpdateManager;
import com.zalrador.app.entity.CartBean;
import com.zalrador.app.fragment.CarFragment;
import com.zalrador.app.fragment.GoodsFragment;
import com.zalrador.app.fragment.IndexFragment;
import com.zalrador.app.fragment.JieXiaoFragment;
import com.zalrador.app.fragment.MeFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

/**
 * 功能：首页
 */
public class MainActivity extends BaseActivity {

    /**
     * Static flag that is true for two seconds after the first back press on the home tab, which
     * arms exitBy2Click.
     */
    private static Boolean isExit = false;
    /**
     * Index, from 0 to 4, of the tab now shown; onKeyDown reads it to decide between going home
     * and exiting.
     */
    private int fragmentNo = 0;
    private FragmentManager fragmentManager;
    /**
     * Badge that shows how many distinct cart entries there are, meaning the list size and not the
     * sum of their counts.
     */
    private static TextView text_cart_count;
    @BindView(R.id.ll_tab_home)
    LinearLayout mLlTabHome;
    @BindView(R.id.ll_all_goods)
    public LinearLayout mLlAllGoods;
    @BindView(R.id.ll_tab_newest)
    LinearLayout mLlTabNewest;
    @BindView(R.id.ll_tab_cart)
    LinearLayout mLlTabCart;
    @BindView(R.id.ll_tab_me)
    LinearLayout mLlTabMe;
    @BindView(R.id.main_bottome_switcher_container)
    LinearLayout mMainBottomeSwitcherContainer;
    @BindView(R.id.bottom)
    LinearLayout mBottom;
    @BindView(R.id.main_fragment_container)
    FrameLayout mMainFragmentContainer;
    /**
     * Each fragment is created the first time its tab is chosen and then kept, so null means it
     * was never added to the container.
     */
    public IndexFragment fg1;
    public GoodsFragment fg2;
    public JieXiaoFragment fg3;
    public CarFragment fg4;
    public MeFragment fg5;
    /**
     * The in-memory cart, which addShopToCar changes and finish or onDestroy persists.
     */
    private ArrayList<CartBean> mCartBeens = new ArrayList<>();
    private Receiver mReceiver = new Receiver();
    private CarReceiver mCarReceiver = new CarReceiver();

    @Override
    protected int getChildLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(RelativeLayout head_view, RelativeLayout back_btn, RelativeLayout head_center, RelativeLayout head_right, View child_view, LinearLayout status_bar) {
        fragmentManager = getSupportFragmentManager();
        mMainFragmentContainer.setOnClickListener(this);
        text_cart_count = (TextView) findViewById(R.id.text_cart_count);
        registerBoradcastReceiver();//动态注册广播接收器,fg内部通过广播,切换fragment
        // The list is cleared before rows are added so that a repeated initView does not duplicate
        // stored rows.
        mCartBeens.clear();
        mCartBeens.addAll(DataSupport.findAll(CartBean.class));
        setCarNum();
        // A simulated tap runs through onClick and setChioceItem(0), which adds the home fragment
        // as the first screen.
        mLlTabHome.performClick();
        //检查更新
        new UpdateManager(this).checkUpdateInfo();
    }

    @OnClick({R.id.ll_tab_home, R.id.ll_all_goods, R.id.ll_tab_newest, R.id.ll_tab_cart, R.id.ll_tab_me})
    @Override
    public void onClick(View v) {
        // Maps each tab id to an index from 0 to 4 that matches fg1 to fg5 and the "name" extra
        // read by Receiver.
        switch (v.getId()) {
            case R.id.ll_tab_home:
                setChioceItem(0);
                break;
            case R.id.ll_all_goods:
                setChioceItem(1);
                break;
            case R.id.ll_tab_newest:
                setChioceItem(2);
                break;
            case R.id.ll_tab_cart:
                setChioceItem(3);
                break;
            case R.id.ll_tab_me:
                setChioceItem(4);
                break;
        }
    }

    private void setChioceItem(int index) {
        fragmentNo = index;
        Log.e("log", "fragmentNo:" + fragmentNo);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // All tabs are re-enabled and every existing fragment is hidden first, so after commit
        // only the chosen tab is disabled and only one fragment is visible.
        clearChioce();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                // The disabled state of the icon and label marks the current tab, and clearChioce
                // undoes it.
                mLlTabHome.getChildAt(0).setEnabled(false);
                mLlTabHome.getChildAt(1).setEnabled(false);
                if (fg1 == null) {
                    fg1 = new IndexFragment();
                    fragmentTransaction.add(R.id.main_fragment_container, fg1);
                } else {
                    fragmentTransaction.show(fg1);
                }
                break;
            case 1:
                mLlAllGoods.getChildAt(0).setEnabled(false);
                mLlAllGoods.getChildAt(1).setEnabled(false);
                if (fg2 == null) {
                    fg2 = new GoodsFragment();
                    fragmentTransaction.add(R.id.main_fragment_container, fg2);
                } else {
                    fragmentTransaction.show(fg2);
                }
                break;
            case 2:
                mLlTabNewest.getChildAt(0).setEnabled(false);
                mLlTabNewest.getChildAt(1).setEnabled(false);
                if (fg3 == null) {
                    fg3 = new JieXiaoFragment();
                    fragmentTransaction.add(R.id.main_fragment_container, fg3);
                } else {
                    fragmentTransaction.show(fg3);
                }
                break;
            // The cart tab's two views sit one level deeper, as children of the second child of
            // its first child, so it needs nested casts.
            case 3:
                ((ViewGroup) ((ViewGroup) mLlTabCart.getChildAt(0)).getChildAt(1)).getChildAt(0).setEnabled(false);
                ((ViewGroup) ((ViewGroup) mLlTabCart.getChildAt(0)).getChildAt(1)).getChildAt(1).setEnabled(false);
                if (fg4 == null) {
                    fg4 = new CarFragment();
                    fragmentTransaction.add(R.id.main_fragment_container, fg4);
                } else {
                    fragmentTransaction.show(fg4);
                }
                break;
            case 4:
                mLlTabMe.getChildAt(0).setEnabled(false);
                mLlTabMe.getChildAt(1).setEnabled(false);
                if (fg5 == null) {
                    fg5 = new MeFragment();
                    fragmentTransaction.add(R.id.main_fragment_container, fg5);
                } else {
                    fragmentTransaction.show(fg5);
                    // Only the Me tab reloads its data each time it is shown again; the other tabs
                    // keep whatever they last displayed.
                    fg5.initData();
                }
                break;
        }
        // Allows the switch to run even after the activity state has been saved, for example when
        // a broadcast arrives, at the cost of the change not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void clearChioce() {
        mLlTabHome.getChildAt(0).setEnabled(true);
        mLlTabHome.getChildAt(1).setEnabled(true);
        mLlAllGoods.getChildAt(0).setEnabled(true);
        mLlAllGoods.getChildAt(1).setEnabled(true);
        mLlTabNewest.getChildAt(0).setEnabled(true);
        mLlTabNewest.getChildAt(1).setEnabled(true);
        ((ViewGroup) ((ViewGroup) mLlTabCart.getChildAt(0)).getChildAt(1)).getChildAt(0).setEnabled(true);
        ((ViewGroup) ((ViewGroup) mLlTabCart.getChildAt(0)).getChildAt(1)).getChildAt(1).setEnabled(true);
        mLlTabMe.getChildAt(0).setEnabled(true);
        mLlTabMe.getChildAt(1).setEnabled(true);
    }

    /**
     * Only fragments that have been created are hidden; adding a null fragment would throw.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (fg1 != null) {
            fragmentTransaction.hide(fg1);
        }
        if (fg2 != null) {
            fragmentTransaction.hide(fg2);
        }
        if (fg3 != null) {
            fragmentTransaction.hide(fg3);
        }
        if (fg4 != null) {
            fragmentTransaction.hide(fg4);
        }
        if (fg5 != null) {
            fragmentTransaction.hide(fg5);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any tab other than home returns to home, and back on home goes through the
        // two-press exit.
        if (keyCode == event.KEYCODE_BACK) {
            if (fragmentNo != 0) {
                setChioceItem(0);
            } else {
                exitBy2Click();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Suppose back is pressed at 0 s: the flag is set and a toast is shown. A second press at 1.5
     * s finishes the app and kills the process, but a press at 2.5 s starts over because the timer
     * has already cleared the flag.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // The Timer runs the reset on its own thread and cancels itself after that single run.
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public int[] getCar_location() {
        // A new array is filled with the cart tab's x and y position in window pixels on each
        // call.
        int[] car_location = new int[2];
        mLlTabCart.getLocationInWindow(car_location);
        return car_location;
    }

    public LinearLayout getMainBottomeSwitcherContainer() {
        return mMainBottomeSwitcherContainer;
    }

    public LinearLayout getLlTabHome() {
        return mLlTabHome;
    }

    public LinearLayout getLlAllGoods() {
        return mLlAllGoods;
    }

    public LinearLayout getLlTabNewest() {
        return mLlTabNewest;
    }

    public LinearLayout getLlTabCart() {
        return mLlTabCart;
    }

    public LinearLayout getLlTabMe() {
        return mLlTabMe;
    }

    public LinearLayout getBottom() {
        return mBottom;
    }

    /**
     * 功能：fg中切换其他fg的广播接收器
     */
    public void registerBoradcastReceiver() {
        // Two receivers are registered here, each with one action, and onDestroy unregisters both.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com");
        //注册广播
        registerReceiver(mReceiver, myIntentFilter);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("addCart");
        registerReceiver(mCarReceiver, intentFilter);
    }

    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra holds a tab index. A missing extra gives -1, which is ignored, and other
            // values outside 0 to 4 match no case.
            int tabIndex = intent.getIntExtra("name", -1);
            if (tabIndex != -1) {
                switch (tabIndex) {
                    case 0:
                        // performClick goes through onClick, so a broadcast switches tabs exactly
                        // as a user tap does.
                        mLlTabHome.performClick();
                        break;
                    case 1:
                        mLlAllGoods.performClick();
                        break;
                    case 2:
                        mLlTabNewest.performClick();
                        break;
                    case 3:
                        mLlTabCart.performClick();
                        break;
                    case 4:
                        mLlTabMe.performClick();
                        break;
                }
            }
        }
    }

    public class CarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to -1, so an item is still added, with -1 as its ids.
            long gosid = intent.getLongExtra("gosid", -1);
            long gid = intent.getLongExtra("gid", -1);
            long period = intent.getLongExtra("period", -1);
            int priceArea = intent.getIntExtra("priceArea", -1);
            Log.e("log", "CarReceiver onReceive gosid:" + gosid);
            // A new bean is built for every broadcast, and addShopToCar decides whether to merge
            // it into an existing entry or append it.
            addShopToCar(new CartBean(gosid, gid, period, priceArea));
        }
    }

    @Override
    public void finish() {
        // The whole table is replaced with the current list, so rows removed from mCartBeens also
        // disappear from storage.
        DataSupport.deleteAll(CartBean.class);
        for (CartBean cartBeen : mCartBeens) {
            cartBeen.clearSavedState();//读出来的行已删除,按新行保存
            cartBeen.save();
        }
        super.finish();
    }

    /**
     * Suppose the list holds gid 7 with count 2. Adding gid 7 raises that count to 3 and leaves
     * the badge unchanged, while adding gid 9 appends it with count 1 and raises the badge by one.
     */
    public void addShopToCar(CartBean bean) {
        //如果是相同的一个(gid)的话,则count++
        if (!haveContaionBean(bean)) {
            bean.setCount(1);
            mCartBeens.add(bean);
        }
        setCarNum();
    }

    public void setCarNum() {
        text_cart_count.setText("" + mCartBeens.size());
    }

    /**
     * 是否包含这个bean对象,并统一处理,一旦添加到购物车,就数量加1
     */
    private boolean haveContaionBean(CartBean bean) {
        // Entries match on gid alone, and only the first match is changed. On a match, the
        // incoming bean's gosid, period and priceArea are not kept.
        boolean isHaveObj = false;
        for (CartBean cartBeen : mCartBeens) {
            Log.w("MainActivity", "cartBeen.getGid():" + cartBeen.getGosid());
            if (cartBeen.getGid() == bean.getGid()) {
                isHaveObj = true;
                //如果是相同的一个(gid)的话,则count++
                int count = cartBeen.getCount();
                cartBeen.setCount(++count);
                break;
            }
        }
        return isHaveObj;
    }

    @Override
    public void onDestroy() {
        // This repeats the save done in finish, so the cart is also persisted when the activity is
        // destroyed without calling finish.
        DataSupport.deleteAll(CartBean.class);
        for (CartBean cartBeen : mCartBeens) {
            cartBeen.clearSavedState();
            cartBeen.save();
        }
        // Matches the two registrations made in registerBoradcastReceiver.
        unregisterReceiver(mReceiver);
        unregisterReceiver(mCarReceiver);
        super.onDestroy();
    }

    public ArrayList<CartBean> getCartBeens() {
        // Returns the live list rather than a copy, and the badge reflects a caller's changes only
        // after setCarNum runs.
        return mCartBeens;
    }

    public void setCartBeens(ArrayList<CartBean> cartBeens) {
        // Replaces the list reference without refreshing the badge; finish and onDestroy will then
        // save this new list.
        mCartBeens = cartBeens;
    }
}
