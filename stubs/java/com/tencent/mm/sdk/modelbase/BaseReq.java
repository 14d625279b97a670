package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase.BaseReq): a request to the WeChat app. */
public abstract class BaseReq {
    /**
     * Only transaction is here; the SDK's BaseReq also has openId and the abstract getType and
     * checkArgs.
     */
    public String transaction;
}
