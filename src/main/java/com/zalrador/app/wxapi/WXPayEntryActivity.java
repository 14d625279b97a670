/*
 * Entry activity for WeChat SDK payment results. The SDK reads each incoming intent and calls
 * onResp, which passes success or failure to PayActivity, shows a toast and closes the screen.
 * goIntent is a separate exit: it sends a broadcast with action "com" carrying an int extra
 * "name", then finishes.
 */
package com.zalrador.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalrador.app.Constants;
import com.zalrador.app.activity.PayActivity;
import com.zalrador.app.utils.Toast;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI WXAPI;
    private String WX_APP_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WX_APP_ID = Constants.APP_ID;
        // WXAPI is created here and reused by onNewIntent, so a new intent can only be handled
        // after onCreate has run.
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
    public void onResp(BaseResp resp) {
        Log.e("log", "微信支付回调 resp.errCode：" + resp.errCode);
        // Only type 5 is acted on: errCode 0 counts as success and any other code as failure.
        // Responses of other types leave the activity open.
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case 0:
                    WXPayCallBack(true);
                    finish();
                    break;
                default:
                    WXPayCallBack(false);
                    finish();
                    break;
            }
        }
    }

    /**
     * 微信支付回调
     */
    private void WXPayCallBack(boolean isOK) {
        PayActivity.WXPayCallBack(isOK);
        if (isOK) {
            Toast.show(this, "支付成功");
        } else {
            Toast.show(this, "支付失败");
        }
    }

    /**
     * 发送广播并关闭当前页面
     */
    public void goIntent(int num) {
        Intent intent = new Intent();
        intent.putExtra("name", num);
        intent.setAction("com");
        sendBroadcast(intent);
        finish();
    }
}
