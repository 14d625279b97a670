package org.apache.cordova;

import android.content.Intent;

/** Stand-in for Cordova 3's CordovaPlugin (org.apache.cordova.CordovaPlugin): hears the result of an activity it started. */
public class CordovaPlugin {
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
