package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase.BaseResp): a result from the WeChat app. */
public class BaseResp {
    public int errCode;
    private final int type;

    /**
     * The type is passed in here; in the SDK, BaseResp is abstract and each response subclass
     * returns its own type.
     */
    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
