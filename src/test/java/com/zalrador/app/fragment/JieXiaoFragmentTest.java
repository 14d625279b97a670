/*
 * Tests the newest-draws tab (fg3) reached from MainActivity. It covers the list of draws with
 * countdowns or winners, taps that open goods and winner pages, rebinding after the view is
 * recreated, paging, pull-to-refresh and the end of a countdown. The @Before waits for the home
 * strip before switching tabs, then for three known texts in the list. secondsLeft parses the
 * first countdown text so the site's clock can be advanced relative to it.
 */
package com.zalrador.app.fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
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

public class JieXiaoFragmentTest extends AppTest {
    /**
     * Path whose requests are counted to prove no extra page is asked for.
     */
    static final String DRAWS = "/main_api/publish_list.do";
    MainActivity main;
    RecyclerView list;

    @Before
    public void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home tab's strip first, so its loading has settled before the tab switch.
        waitFor(() -> texts(main.fg1.getView()).contains("恭喜幸运星获得"));
        main.getLlTabNewest().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = main.fg3.getView().findViewById(R.id.xxl);
        waitFor(() -> texts(list).containsAll(Arrays.asList("无线键鼠套装", "零食大礼包", "夺宝达人")));
    }

    int secondsLeft() {
        // Same parse as on the home tab: first field times 60 plus the second, so "00:45:10" gives
        // 45; -1 when none is shown.
        for (String s : texts(list)) if (s.matches("\\d\\d:\\d\\d:\\d\\d")) return Integer.parseInt(s.substring(0, 2)) * 60 + Integer.parseInt(s.substring(3, 5));
        return -1;
    }

    // the newest draws, counting down or with their winner; taps open the goods and the winner's pages.
    @Test
    public void drawsOpenGoodsAndWinnerPages() throws Exception {
        assertTrue(secondsLeft() > 0);
        assertTrue(texts(list).containsAll(Arrays.asList("期号: ", "揭晓倒计时", "10000063")));
        // Row 0's name opens the goods detail page; row 1's winner opens that winner's user page.
        list.getChildAt(0).findViewById(R.id.tv_name).performClick();
        assertEquals(Constants.Url_Web_Host + "/m/goods/detail-7-1.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        list.getChildAt(1).findViewById(R.id.tv_winner).performClick();
        assertEquals(Constants.Url_Web_Host + "/m/user/goods-1001.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    // A view destroyed and made again (back stack) is bound again, and its next destroy unbinds cleanly.
    @Test
    public void viewMadeAgainIsBoundAgain() {
        // Detaches and reattaches fg3 twice with commitNow. Each time, mXxl_jiexiao must again be
        // the same RecyclerView the @Before took, and the second cycle checks that the previous
        // detach left it reusable.
        for (int i = 0; i < 2; i++) {
            main.getSupportFragmentManager().beginTransaction().detach(main.fg3).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(main.fg3).commitNow();
            assertSame(list, main.fg3.mXxl_jiexiao);
        }
    }

    // A short first page ends paging, its footer leaving the countdowns running; a pull reloads page 1 (a scroll to the
    // bottom meanwhile asks no page 2); an ended countdown is replaced by the draw's winner.
    @Test
    @Config(qualifiers = "h700dp")
    public void pagingRefreshAndCountdownEnd() throws Exception {
        // On the shorter h700dp screen the footer is reached by scrolling. No extra
        // publish_list.do may be sent, because the short first page ended paging.
        int asked = Collections.frequency(site.requests(), DRAWS);
        waitFor(() -> { list.scrollBy(0, 99999); return texts(list).containsAll(Arrays.asList("话费充值卡 50元", "幸运星", "没有更多数据")); });
        assertEquals(asked, Collections.frequency(site.requests(), DRAWS));
        // Records the countdown, idles three seconds, nudges the list so rows rebind, and expects
        // a smaller value: the footer being shown does not stop the timers.
        int left = secondsLeft();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(secondsLeft() < left);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Moves the site's clock so that after the pull the countdown sits about ten units from
        // its end.
        site.advance(secondsLeft() - 10);
        int rows = list.getAdapter().getItemCount();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Scrolling to the bottom and back while the refresh runs must not ask for page 2. The
        // last request must be page 1, and the row count must stay the same.
        list.scrollBy(0, 99999);
        list.scrollBy(0, -99999);
        waitFor(() -> secondsLeft() < 15 && secondsLeft() > 0);
        assertEquals("{page=1, pageSize=10}", site.lastParams(DRAWS).toString());
        assertEquals(rows, list.getAdapter().getItemCount());
        // Once the draw's end has passed, row 0 swaps its countdown for the winner fetched by
        // getResulting.do for id 701.
        site.advance(30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondsLeft() + 1));
        waitFor(() -> list.getChildAt(0).findViewById(R.id.tv_winner).isShown());
        assertEquals("701", site.lastParams("/main_api/getResulting.do").get("id"));
    }
}
