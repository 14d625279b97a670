/*
 * Finds the status bar height by looking up a platform dimension by name at run time.
 */
package com.zalrador.app.utils.viewutils;

import android.app.Activity;

public class ViewUtils {

    /**
     * The platform's status_bar_height dimen; 0 when the platform has none.
     */
    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when no such resource exists.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
