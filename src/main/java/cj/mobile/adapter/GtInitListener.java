/*
 * Init callback for the gt SDK; the constructor stores neither argument, and the success and error
 * handlers do nothing.
 */
package cj.mobile.adapter;

import com.gt.sdk.api.GtInitCallback;

public class GtInitListener implements GtInitCallback{
    public GtInitListener(GtAdAdapter adapter, long start) {
    }

    /**
     * 初始化成功的回调方法。
     */
    @Override
    public void onSuccess() {
    }
    /**
     * 初始化失败的回调方法。
     *
     * @param statusCode 错误码
     * @param msg 错误信息
     */
    @Override
    public void onError(int statusCode, String msg) {

    }
}
