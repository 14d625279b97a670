/*
 * Holds the status, result and memo strings read from an Alipay payment result map.
 */
package com.zalrador.app;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A key missing from the map leaves its field null.
     */
    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
