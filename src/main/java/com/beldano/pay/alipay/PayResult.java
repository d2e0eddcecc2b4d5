/*
 * Holds the three string entries of an Alipay result map, such as the map SMGPayEx posts with what
 * 0.
 */
package com.beldano.pay.alipay;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus（9000 成功，8000 待确认，4000 失败，6001 取消，6002 网络出错）、result、memo
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing; missing keys likewise make
        // the getters return null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
