/*
 * Stand-in for the Alipay SDK's PayTask (billing). No payment can be made here: payV2 answers
 * unpaid (resultStatus 6001, cancelled) unless a test's own call to nextResult has set the answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> next;

    public PayTask(Activity activity) {
    }

    /** For a test: the answer of the next payV2 only. */
    public static synchronized void nextResult(String resultStatus, String result, String memo) {
        next = new HashMap<>();
        next.put("resultStatus", resultStatus);
        next.put("result", result);
        next.put("memo", memo);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i("standin", "PayTask.payV2 " + orderInfo);
        synchronized (PayTask.class) {
            Map<String, String> answer = next;
            next = null;
            if (answer != null) {
                return answer;
            }
        }
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("result", "");
        unpaid.put("memo", "用户取消");
        return unpaid;
    }
}
