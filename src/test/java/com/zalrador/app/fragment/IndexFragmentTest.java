/*
 * Tests the home tab (fg1): banner, navigation grid, a results strip with a countdown, and a goods
 * list with sort tabs and paging. The @Before waits for the first page and the strip, loads page 2
 * once, then returns to the top and re-sorts, so every test starts from a fresh page of 11 rows.
 * count, first and secondsLeft read the UI state that waitFor polls. tap clicks a view and returns
 * the url given to the next started activity.
 */
package com.zalrador.app.fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zalrador.app.AppTest;
import com.zalrador.app.Constants;
import com.zalrador.app.R;
import com.zalrador.app.activity.MainActivity;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1100dp")
public class IndexFragmentTest extends AppTest {
    /**
     * Paths counted in the site's request log: the goods pages and the banner and nav load.
     */
    static final String GOODS = "/main_api/goods_list.do", NAV = "/main_api/getSlideNav.do";
    MainActivity main;
    View root;
    RecyclerView list;
    ViewGroup tabs;

    @Before
    public void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = main.fg1.getView();
        list = root.findViewById(R.id.xxl_content);
        tabs = root.findViewById(R.id.ll_content);
        waitFor(() -> count() >= 11 && texts(root).contains("恭喜幸运星获得"));
        // Scrolling to the end on every poll makes page 2 load, raising the count from 11 to 16.
        waitFor(() -> { list.scrollBy(0, 99999); return count() == 16; });
        top();
        // Choosing sort tab 0 again restarts at page 1, so the count falls back to 11.
        tabs.getChildAt(0).performClick();
        waitFor(() -> count() == 11);
    }

    /**
     * Scrolls to position 0 and idles so layout has run before any views are read.
     */
    void top() {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    int count() {
        return list.getAdapter().getItemCount();
    }

    /**
     * Reads adapter position 1, not 0. Returns "" while that position has no view holder, so
     * waitFor keeps polling.
     */
    String first() {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(1);
        return h == null ? "" : ((TextView) h.itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    String tap(View v) {
        v.performClick();
        return shadowOf(main).getNextStartedActivity().getStringExtra("url");
    }

    /**
     * Takes the first text shaped like dd:dd:dd and returns the first field times 60 plus the
     * second, ignoring the third; for example "01:02:33" gives 62. Returns -1 when no such text is
     * shown.
     */
    int secondsLeft() {
        for (String s : texts(root)) if (s.matches("\\d\\d:\\d\\d:\\d\\d")) return Integer.parseInt(s.substring(0, 2)) * 60 + Integer.parseInt(s.substring(3, 5));
        return -1;
    }

    // banner, nav, results strip and goods from the site; taps open detail, nav, notice, FAQ pages and the results tab.
    @Test
    public void homeShowsSiteDataAndOpensPages() throws Exception {
        assertTrue(texts(root).containsAll(Arrays.asList("新手指南", "无线键鼠套装", "恭喜幸运星获得", "即将揭晓", "智能手机 8G+128G", "剩余350")));
        assertTrue(secondsLeft() > 0);
        String host = Constants.Url_Web_Host;
        // Child 1 of the list and the first banner image both open the same detail page.
        assertEquals(host + "/m/goods/detail-1-1.html", tap(list.getChildAt(1).findViewById(R.id.tv_name)));
        assertEquals(host + "/m/goods/detail-1-1.html", tap(((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0)));
        assertEquals(host + "/m/newbie.html", tap(((ViewGroup) root.findViewById(R.id.xxl_nav)).getChildAt(0)));
        assertEquals(host + "/m/goods/detail-7-1.html", tap(((ViewGroup) root.findViewById(R.id.xxl_jiexiao)).getChildAt(0)));
        assertEquals(Constants.Url_Notice, tap(root.findViewById(R.id.titleBar_notice)));
        assertEquals(Constants.Url_Faq, tap(root.findViewById(R.id.titleBar_faq)));
        root.findViewById(R.id.ll_jiexiao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ll_jiexiao switches tabs rather than starting an activity: fg3 becomes visible and fg1
        // hidden.
        assertTrue(main.fg3.isVisible() && !main.fg1.isVisible());
    }

    // Scrolling to the end loads page 2 (once, however often the end is reached meanwhile), pads the odd count and
    // shows the footer; each sort restarts at page 1.
    @Test
    public void pagingAndSorts() throws Exception {
        // Allows exactly one more goods request from here, however often the end is reached.
        int asked = Collections.frequency(site.requests(), GOODS) + 1;
        list.scrollBy(0, 99999);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        waitFor(() -> { list.scrollBy(0, 99999); return count() == 16 && texts(list).contains("没有更多数据"); });
        assertEquals(asked, Collections.frequency(site.requests(), GOODS));
        // The second-to-last row's iv_empty is shown: the odd count of goods is padded with an
        // empty cell before the footer.
        assertTrue(list.getChildAt(list.getChildCount() - 2).findViewById(R.id.iv_empty).isShown());
        top();
        String[] ops = {"favorate", "publictime", "addtime", "totalpriceup", "totalpricedown"};
        String[] firsts = {"智能手机 8G+128G", "足金转运珠手链", "游戏点卡 100元", "话费充值卡 50元", "智能手机 8G+128G"};
        // The order 3, 4, 2, 1, 0 makes every click a change of sort. For example, tab 3 must send
        // operation totalpriceup with page 1, compared as the string "totalpriceup1".
        for (int i : new int[]{3, 4, 2, 1, 0}) {
            tabs.getChildAt(i).performClick();
            waitFor(() -> count() == 11 && first().equals(firsts[i]));
            assertEquals(ops[i] + 1, site.lastParams(GOODS).get("operation") + site.lastParams(GOODS).get("page"));
        }
    }

    // A pull reloads banner, strip and goods; when the strip's countdown ends it asks getResulting.do and shows the winner.
    @Test
    public void refreshAndCountdownEnd() throws Exception {
        int loads = Collections.frequency(site.requests(), NAV);
        // Moves the site's clock so that after the refresh the strip's countdown is about ten
        // units from its end.
        site.advance(secondsLeft() - 10);
        // A down at y 10 and an up at y 300 on the list form a pull; idling 500 ms lets the
        // refresh start.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> secondsLeft() < 15 && secondsLeft() > 0 && Collections.frequency(site.requests(), NAV) == loads + 1);
        // Moves the site's clock past the draw, then idles the looper for the remaining countdown
        // plus one second so the end handler runs.
        site.advance(30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondsLeft() + 1));
        // Three texts starting with 恭喜 mean the ended entry now shows its winner as well, fetched
        // by getResulting.do for id 701.
        waitFor(() -> texts(root).stream().filter(s -> s.startsWith("恭喜")).count() == 3);
        assertEquals("701", site.lastParams("/main_api/getResulting.do").get("id"));
    }
}
