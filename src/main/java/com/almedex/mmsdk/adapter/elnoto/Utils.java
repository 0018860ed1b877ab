/*
 * Works out an ad's price. getEcpm packs its arguments and the debug-log flag into a map under the
 * keys log and p1 to p7. When htCustom is JSON naming a class under c and a method under m, it
 * calls that method reflectively with the map and uses the returned price if it is positive.
 * Otherwise, or when anything in that attempt throws, it falls back to AdPriceExtractor.getAdPrice
 * with the same map.
 */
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

    public static double getEcpm(Context context, int adType, String placementId, String htCustom, Object ad, Object adapter, String currency) {
        Map<String, Object> params = new HashMap<>();
        params.put("log", XQMSDK.isLogDebug());
        params.put("p1", context);
        params.put("p2", adType);
        params.put("p3", placementId);
        params.put("p4", htCustom);
        params.put("p5", ad);
        params.put("p6", adapter);
        params.put("p7", currency);
        if (XQMSDK.isLogDebug()) {
            Log.e(TAG, "get, params=" + params);
        }
        //尝试反射调用app内的自定义代码
        if (!TextUtils.isEmpty(htCustom)) {
            try {
                // Text that is not a JSON object throws here and is caught, which leads to the
                // default path.
                JSONObject config = new JSONObject(htCustom);
                String className = config.optString(KEY_CUSTOM_C);
                String methodName = config.optString(KEY_CUSTOM_M);
                if (!TextUtils.isEmpty(className)) {
                    //反射定义自定义类的方法
                    Class<?> clazz = Class.forName(className);
                    Log.i(TAG, "call: " + className + "--" + methodName);
                    // getMethod finds only a public method taking one Map. Invoking with a null
                    // receiver needs the method to be static, and the result is cast to a Pair
                    // whose first value is the price.
                    Method method = clazz.getMethod(methodName, Map.class);
                    Pair<Double, String> match = (Pair<Double, String>) method.invoke(null, params);
                    double price = match.first;
                    // A price of 0 or below, e.g. 0.0, falls through to the default extractor; so
                    // does a null Pair, whose exception is caught below.
                    if (price > 0) {
                        Log.i(TAG, "call finished: " + className + "--" + methodName);
                        return match.first;
                    }
                }
            } catch (Throwable err) {
                err.printStackTrace();
            }
        }
        //默认方式获取价格
        Pair<Double, String> priceTypePair = AdPriceExtractor.getAdPrice(params);
        // Only the price half of the pair is used.
        return priceTypePair.first;
    }
}
