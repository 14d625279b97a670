/*
 * Entry activity for WeChat SDK callbacks. On creation and on each new intent it hands the intent
 * to the SDK, which calls back onReq or onResp. onResp reports the outcome to WebViewActivity and
 * closes this screen.
 */
package com.zalrador.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalrador.app.Constants;
import com.zalrador.app.activity.WebViewActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI WXAPI;
    private String WX_APP_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WX_APP_ID = Constants.APP_ID;
        // The API object is built and registered before handleIntent runs, and onNewIntent reuses
        // it, so onCreate must run first.
        WXAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        WXAPI.registerApp(WX_APP_ID);
        WXAPI.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("log", "微信分享回调 onResp：" + baseResp.getType());
        // For responses of type 2, an errCode of 0 passes 1 to
        // WebViewActivity.DoWebViewJSShareCallBack and any other errCode passes 0. Responses of
        // other types only finish the activity.
        if (baseResp.getType() == 2) {
            switch (baseResp.errCode) {
                case 0:
                    WebViewActivity.DoWebViewJSShareCallBack(1);
                    finish();
                    break;
                default:
                    WebViewActivity.DoWebViewJSShareCallBack(0);
                    finish();
                    break;
            }
        }
        finish();
    }

}
