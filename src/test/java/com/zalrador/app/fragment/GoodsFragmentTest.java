/*
 * Tests the all-goods tab: a left category list that filters a goods RecyclerView, plus sort tabs,
 * paging and search. The @Before opens the tab through mLlAllGoods and waits for ten entries in
 * both lists. pick clicks a category, waits for the expected row count and first name, then
 * compares the parameter values of the last goods_list.do request. Counts from site.requests show
 * how many pages the list asked for.
 */
package com.zalrador.app.fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.zalrador.app.AppTest;
import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.activity.MainActivity;
import com.zalrador.app.entity.CategoryInfo;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GoodsFragmentTest extends AppTest {
    /**
     * Path of the goods list request, used both to read its last parameters and to count its
     * calls.
     */
    static final String LIST = "/main_api/goods_list.do";
    MainActivity main;
    View root;
    RecyclerView list;
    ListView left;

    /**
     * Every test starts with the goods tab shown and its first data loaded, because the later
     * lookups need fg2's view.
     */
    @Before
    public void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mLlAllGoods.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root = main.fg2.getView();
        list = root.findViewById(R.id.xxl_content);
        left = root.findViewById(R.id.good_lv_left);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && left.getAdapter().getCount() == 10);
    }

    /**
     * Compares only the map's values in their iteration order, so the expected string depends on
     * the order lastParams returns them in.
     */
    void pick(int position, int count, String first, String params) throws Exception {
        shadowOf(left).performItemClick(position);
        waitFor(() -> list.getAdapter().getItemCount() == count && first().equals(first));
        assertEquals(params, site.lastParams(LIST).values().toString());
    }

    /**
     * Returns "" while position 0 has no view holder yet, so a waitFor that calls it keeps polling
     * instead of failing.
     */
    String first() {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(0);
        return h == null ? "" : ((TextView) h.itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    // the site's categories follow the four zones; picking one lists its goods.
    @Test
    public void categoriesFilterTheGoods() throws Exception {
        // Left-list entries 4 and 9 are category beans from the site, read through cateName.
        assertEquals("手机数码", ((CategoryInfo.CategoryListBean) left.getAdapter().getItem(4)).cateName);
        assertEquals("虚拟充值", ((CategoryInfo.CategoryListBean) left.getAdapter().getItem(9)).cateName);
        // Category 9 gives three rows, which include 游戏点卡 100元 and the footer 没有更多数据.
        pick(9, 3, "话费充值卡 50元", "[favorate, 8, 0, 0, 1]");
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("游戏点卡 100元", "没有更多数据")));
    }

    // Zones set one filter each (odd results padded); sorts keep the filter; scrolling loads page 2 once, then stops.
    @Test
    public void zonesSortsAndPaging() throws Exception {
        pick(1, 5, "投资金条 10克", "[favorate, 0, 2, 0, 1]");
        pick(2, 5, "智能手机 8G+128G", "[favorate, 0, 0, 10, 1]");
        pick(3, 5, "足金转运珠手链", "[favorate, 0, 0, 100, 1]");
        // The sort tabs under ll_content. Tab 4 reorders within the zone's filter, and picking
        // category 0 afterwards keeps that sort (totalpricedown) while clearing the filter.
        ViewGroup tabs = root.findViewById(R.id.ll_content);
        tabs.getChildAt(4).performClick();
        waitFor(() -> first().equals("轻薄笔记本电脑"));
        pick(0, 10, "智能手机 8G+128G", "[totalpricedown, 0, 0, 0, 1]");
        String[] ops = {"favorate", "publictime", "addtime", "totalpriceup"};
        String[] firsts = {"智能手机 8G+128G", "足金转运珠手链", "游戏点卡 100元", "话费充值卡 50元"};
        // Goes from tab 3 down to 0 so every click changes the sort; each click must send page 1
        // and produce the listed first row.
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            String name = firsts[i];
            waitFor(() -> first().equals(name));
            assertEquals("[" + ops[i] + ", 0, 0, 0, 1]", site.lastParams(LIST).values().toString());
        }
        // Allows exactly one more goods_list.do request from here.
        int asked = Collections.frequency(site.requests(), LIST) + 1;
        // Reaching the end, moving away and reaching it again must not send a second page request.
        list.scrollBy(0, 99999);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        // Keeps scrolling on every poll until page 2 brings the count to 15 with the footer.
        waitFor(() -> { list.scrollBy(0, 99999); return list.getAdapter().getItemCount() == 15 && texts(list).contains("没有更多数据"); });
        assertEquals("2", site.lastParams(LIST).get("page"));
        assertEquals(asked, Collections.frequency(site.requests(), LIST));
        // Once the footer shows, a further scroll to the end sends nothing more.
        list.scrollBy(0, 99999);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, Collections.frequency(site.requests(), LIST));
    }

    // Search opens the search page for the trimmed, encoded words; blank words only say 请输入关键词.
    @Test
    public void search() {
        EditText words = root.findViewById(R.id.goods_search);
        // Blank words only raise a toast and start nothing. The expected suffix is the UTF-8
        // percent-encoding of the trimmed 手机 followed by .html.
        words.setText("  ");
        root.findViewById(R.id.goods_search_btn).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        words.setText(" 手机 ");
        root.findViewById(R.id.goods_search_btn).performClick();
        assertEquals(Constants.GOODS_SEARCH + "%E6%89%8B%E6%9C%BA.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }
}
