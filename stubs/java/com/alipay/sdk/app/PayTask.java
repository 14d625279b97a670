package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask): no Alipay here, so every order comes back
 * unpaid (resultStatus 6001, cancelled by the user) unless a test set the next answer.
 */
public class PayTask {
    private static volatile Map<String, String> sNextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next payV2 call. */
    public static void setNextResult(Map<String, String> result) {
        sNextResult = result;
    }

    /**
     * Returns at once without paying, while Alipay's payV2 blocks until its payment screen closes.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = sNextResult;
        sNextResult = null;
        if (result != null) return result;
        result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
