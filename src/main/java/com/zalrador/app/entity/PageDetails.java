/*
 * Groups a page number, two int flags for showing the top and bottom bars, and a title. All four
 * fields are public, set by the single constructor and writable afterwards.
 */
package com.zalrador.app.entity;

public class PageDetails {
    public int pageNum;
    public int showTopBar;
    public int showButtomBar;
    public String titleName;

    public PageDetails(int pageNum, int showTopBar, int showButtomBar, String titleName) {
        this.pageNum = pageNum;
        this.showTopBar = showTopBar;
        this.showButtomBar = showButtomBar;
        this.titleName = titleName;
    }
}
