package org.apache.cordova;

import android.webkit.WebViewClient;

/** Stand-in for Cordova 3's CordovaWebViewClient (org.apache.cordova.CordovaWebViewClient): the platform WebViewClient. */
public class CordovaWebViewClient extends WebViewClient {
    /**
     * Both arguments are ignored here; Cordova 3's client keeps them for page events and URL
     * handling.
     */
    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
    }
}
