/*
 * Renders a batch of feed ads and reports once, after every ad has finished. startRender attaches
 * a listener to each ad and calls render; each listener decrements a shared countdown and wraps
 * successful renders with their width and height into resultList. The listener that brings the
 * count to zero calls onRenderSuccess with the wrappers if any render succeeded, otherwise
 * onRenderFail with the last error. After a success report, both lists are cleared.
 */
package com.almedex.mmsdk.adapter.elnoto;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import java.util.ArrayList;
import java.util.List;

public class ElnotoNativeExpressHandler {

    /**
     * This is the caller's list itself; it is cleared after a success report, so it must be
     * mutable, and the caller sees it emptied.
     */
    final List<? extends TTFeedAd> expressAdList;
    final List<TTNativeExpressAdWrapper> resultList;
    
    static final String TAG = ElnotoNativeExpressHandler.class.getSimpleName();

    public ElnotoNativeExpressHandler(List<? extends TTFeedAd> expressAdList) {
        this.expressAdList = expressAdList;
        this.resultList = new ArrayList<>();
    }

    /**
     * 开始render（其设置监听、调用render方法，并调用 ElnotoNativeExpressHandler.RenderCallback 中的方法， 合格的广告将放入 resultList，并最终传递给 RenderCallback 中的回调）
     */
    public void startRender(RenderCallback renderCallback) {
        // A one-element array lets the anonymous listeners share one counter, since captured
        // locals must be effectively final. With 3 ads, two successes and one failure bring it to
        // 0. An empty list starts at 0 with no listeners, so no callback fires.
        final int[] remainingCount = new int[]{expressAdList.size()};
        for (final TTFeedAd ad : expressAdList) {
            ad.setExpressRenderListener(new MediationExpressRenderListener() {
                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.e(TAG, String.format("onRenderFail, errorCode: %d, errorMsg: %s", code, msg));

                    --remainingCount[0];
                    if (remainingCount[0] == 0) {//render 结束
                        // With 2 ads where the first succeeds and the second fails, this reports
                        // success with one wrapper; failure is reported only when nothing
                        // succeeded, using the last failure's message and code.
                        if (resultList.size() == 0) {//没有合格的 nativeExpressAd
                            if (renderCallback != null) {
                                renderCallback.onRenderFail(msg, code);
                            }
                        } else {
                            if (renderCallback != null) {
                                // The callback receives resultList itself, which is cleared right
                                // after it returns, so a callback that keeps the ads must copy the
                                // list first.
                                renderCallback.onRenderSuccess(resultList);
                            }

                            // 不必持有 native express ad 了
                            resultList.clear();
                            expressAdList.clear();
                        }
                    } // else, 还有ad排着处理
                }

                @Override
                public void onRenderSuccess(View view, float width, float height, boolean isExpress) {//ad 渲染成功
                    Log.i(TAG, "onRenderSuccess()");

                    resultList.add(new TTNativeExpressAdWrapper (ad, width, height));
                    --remainingCount[0];

                    if (remainingCount[0] == 0) {//render 结束
                        if (renderCallback != null) {
                            renderCallback.onRenderSuccess(resultList);
                        }

                        // 不必持有 native express ad 了
                        resultList.clear();
                        expressAdList.clear();
                    }
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdShow() {
                }
            });

            ad.render();
        }
    }


    public interface RenderCallback {
        void onRenderSuccess(List<ElnotoNativeExpressHandler.TTNativeExpressAdWrapper> ads);
        void onRenderFail(String errorMsg, int errorCode);
    }


    public class TTNativeExpressAdWrapper {
        public TTFeedAd ttFeedAd;
        public float expressWidth;
        public float expressHeight;

        public TTNativeExpressAdWrapper(TTFeedAd ttFeedAd, float expressWidth, float expressHeight) {
            this.ttFeedAd = ttFeedAd;
            this.expressWidth = expressWidth;
            this.expressHeight = expressHeight;
        }
    }
}
