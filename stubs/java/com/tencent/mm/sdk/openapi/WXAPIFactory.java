package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi.WXAPIFactory). The WeChat app is
 * not installed here, so registering and sending fail; a result comes back only in an intent carrying the
 * int extras EXTRA_TYPE (the response type) and EXTRA_ERR_CODE (its errCode).
 */
public class WXAPIFactory {
    public static final String EXTRA_TYPE = "_wxapi_baseresp_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE) || !intent.hasExtra(EXTRA_ERR_CODE)) return false;
                // Builds a plain BaseResp with no errStr or transaction and calls only onResp,
                // whereas the SDK builds the matching subclass, such as PayResp, and can also call
                // onReq.
                BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
