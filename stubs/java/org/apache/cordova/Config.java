package org.apache.cordova;

import android.app.Activity;

/** Stand-in for Cordova 3's Config (org.apache.cordova.Config). The app ships no config.xml, so there is nothing to read. */
public class Config {
    /**
     * An empty body here; Cordova 3 reads config.xml at this call for its whitelist, preferences
     * and start page.
     */
    public static void init(Activity action) {
    }
}
