/*
 * Checks two parts of the Files URL helper against the web host. The first maps a page path to a
 * tab number, two bar flags and a title. The second decides whether a fetched resource is saved
 * and where. Both helpers below put Url_Web_Host in front of the path, so every case is written as
 * a path relative to the host.
 */
package com.zalrador.app.utils;

import com.zalrador.app.entity.FileDetails;
import com.zalrador.app.entity.PageDetails;
import java.io.File;
import org.junit.Test;
import static com.zalrador.app.Constants.Url_Web_Host;
import static org.junit.Assert.*;

public class FilesTest {
    /**
     * Joins the page details into one string: pageNum, then the top and bottom bar flags side by
     * side, then the title. For example, "/m/login.html" gives "100 10 登录", with the top bar shown
     * and the bottom bar not.
     */
    static String page(String path) {
        PageDetails d = Files.getPageDetails(Url_Web_Host + path);
        return d.pageNum + " " + d.showTopBar + d.showButtomBar + " " + d.titleName;
    }

    /**
     * Returns the full save path for a URL, with /c/html as the html folder and /c/img as the
     * image folder; an empty string means the resource is not kept.
     */
    static String saved(String path) {
        FileDetails f = Files.getUrlFileDetails(Url_Web_Host + path);
        return Files.getSaveFullPath(Url_Web_Host + path, f.urlfilename, f.urlfiletype, "/c/html", "/c/img");
    }

    // Tab pages 0-4, recharge 888, login 100, register 101, login prompt 1000, titles, the longer orderDetail paths first.
    @Test
    public void pageRouting() {
        String[] cases = {"/m/index.html", "0 11 ", "/m/goods/list.html", "1 01 ", "/m/results.html", "2 11 最新揭晓",
                "/m/member/cartdetail.html", "3 11 购物车", "/m/member/center.html", "4 01 ", "/m/member/recharge.html", "888 10 账户充值",
                "/m/login.html", "100 10 登录", "/m/reg.html", "101 10 免费注册", "/m/notice.html", "5 10 最新公告",
                "/m/member/orderDetailCodes-9.html", "5 10 夺宝号码", "/m/member/orderDetail-9.html", "5 10 夺宝详情",
                "/m/user/orderDetailCodes-9.html", "5 10 夺宝号码", "/m/user/orderDetail-9.html", "5 10 夺宝详情",
                "/m/goods/newUser.html", "5 00 新手专区", "/m/other.html", "5 10 ", "/m/login.do", "-1 00 "};
        // Each pair is a path and its expected string; the path is also the assertion message, so
        // a failure names its case.
        for (int i = 0; i < cases.length; i += 2) assertEquals(cases[i], cases[i + 1], page(cases[i]));
        // The login prompt page's title is the full URL rather than a fixed name, so it is checked
        // apart from the table.
        assertEquals("1000 10 " + Url_Web_Host + "/m/loginprompt.html", page("/m/loginprompt.html"));
    }

    // Html is kept only for the listed pages (all goods details in one file); img, css and js always, inside the given folder.
    @Test
    public void cacheRules() {
        for (String p : new String[]{"/m/notice.html", "/m/login.html", "/main_api/goods_list.do"}) assertEquals(p, "", saved(p));
        for (String p : new String[]{"/m/index.html", "/m/goods/list.html", "/m/results.html", "/m/member/cartdetail.html",
                "/m/member/center.html", "/m", "/m/goods/detail-1-1.html", "/css/a.css?v=2", "/js/b.js"}) {
            // Only the parent folder is compared here, since file names differ from page to page,
            // as the checks at the end show.
            assertEquals(p, new File("/c/html"), new File(saved(p)).getParentFile());
        }
        // Relative segments, and a query that holds a slash, still put the file directly in
        // /c/img.
        for (String p : new String[]{"/a.png", "/b.jpg", "/c.jpeg", "/d.gif", "/../../x/y.png?z=/../w"}) {
            assertEquals(p, new File("/c/img"), new File(saved(p)).getParentFile());
        }
        // Goods detail pages map to the same file whatever their two numbers are, so one cached
        // file serves them all.
        assertEquals(saved("/m/goods/detail-1-1.html"), saved("/m/goods/detail-12-3.html"));
        assertNotEquals(saved("/m/index.html"), saved("/m/results.html"));
        // The query is left out of the extension, and the bare "/m" is saved with an .html name.
        assertTrue(saved("/css/a.css?v=2").endsWith(".css") && saved("/b.jpg").endsWith(".jpg") && saved("/m").endsWith(".html"));
    }
}
