/*
 * Runnable that files a fresh BaiduAdState for one position in the owner's baiduAds map and starts
 * its rewarded-video load. It passes along the owner's ratio, the entry's token and its sort value
 * as ecpm.
 */
package ad.mobile;

import ad.adapter.BaiduAdState;

import core.AdCallback;

public class BaiduLoadTask implements Runnable {
    public BaiduLoadTask(RewardAdManager owner, String id, boolean b, String tk, int ecpm, AdCallback callback) {
        this.owner = owner;
        posId = id;
        bidding = b;
        token = tk;
        sort = ecpm;
        listener = callback;
    }

    public final AdCallback listener;
    public final RewardAdManager owner;
    public final String posId;
    public final boolean bidding;
    public final int sort;
    public final String token;

    @Override
    public void run() {
        // put replaces any earlier state for posId without destroying it, and the get on the next
        // line reads back this new one.
        owner.baiduAds.put(posId, new BaiduAdState().setBidding(bidding));
        BaiduAdState state = owner.baiduAds.get(posId).setRatio(owner.ratio).setToken(token).setEcpm(sort);
        state.load(owner.context, posId, owner.advertId, owner.requestId, owner.adCallback, listener);
    }
}
