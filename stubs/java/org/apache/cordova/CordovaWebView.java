package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Stand-in for Cordova 3's CordovaWebView (org.apache.cordova.CordovaWebView): the platform WebView. */
public class CordovaWebView extends WebView {
    public PluginManager pluginManager = new PluginManager();

    public CordovaWebView(Context context) {
        super(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrlIntoView(String url) {
        // Loads at once here; Cordova 3 first starts its plugin manager and a load timeout.
        loadUrl(url);
    }
}
