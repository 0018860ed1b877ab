/*
 * Stand-in for the yt ad SDK: a feed ad load's answer.
 */
package yt;

import java.util.List;

public interface AdLoadListener {
    void onAdLoaded(List<ExpressAd> ads);

    void onError(int code, String msg);

    void onFinish();
}
