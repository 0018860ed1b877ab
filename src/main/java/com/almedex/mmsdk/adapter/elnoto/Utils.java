package com.almedex.mmsdk.adapter.elnoto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.almedex.mmsdk.adapter.elnoto.pricing.AdPriceExtractor;
import com.almedex.mmsdk.core.api.XQMSDK;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Utils {
    private final static String TAG = Utils.class.getSimpleName();
    private static final String KEY_CUSTOM_C = "c";
    private static final String KEY_CUSTOM_M = "m";

    public static double getEcpm(Context p1, int p2, String p3, String p4, Object p5, Object p6, String p7) {
        Map<String, Object> params = new HashMap<>();
        params.put("log", XQMSDK.isLogDebug());
        params.put("p1", p1);
        params.put("p2", p2);
        params.put("p3", p3);
        params.put("p4", p4);
        params.put("p5", p5);
        params.put("p6", p6);
        params.put("p7", p7);
        if (XQMSDK.isLogDebug()) {
            Log.e(TAG, "get, params=" + params);
        }
        //尝试反射调用app内的自定义代码
        if (!TextUtils.isEmpty(p4)) {
            try {
                JSONObject config = new JSONObject(p4);
                String arb_c = config.optString(KEY_CUSTOM_C);
                String arb_m = config.optString(KEY_CUSTOM_M);
                if (!TextUtils.isEmpty(arb_c)) {
                    //反射定义自定义类的方法
                    Class<?> clazz = Class.forName(arb_c);
                    Log.i(TAG, "call: " + arb_c + "--" + arb_m);
                    Method method = clazz.getMethod(arb_m, Map.class);
                    Pair<Double, String> match = (Pair<Double, String>) method.invoke(null, params);
                    double pricePair = match.first;
                    if (pricePair > 0) {
                        Log.i(TAG, "call finished: " + arb_c + "--" + arb_m);
                        return match.first;
                    }
                }
            } catch (Throwable err) {
                err.printStackTrace();
            }
        }
        //默认方式获取价格
        Pair<Double, String> priceTypePair = AdPriceExtractor.getAdPrice(params);
        return priceTypePair.first;
    }
}
