/*
 * Runnable that starts one ks rewarded-video load. It stores a KsAdAdapter in the owner's ksAds
 * under posId, copies in the ratio, the entry's token and its sort value as bidEcpm, and
 * initializes the SDK with AdConfig.ksAppId. It then builds a KsScene from the numeric position
 * id, reports the request and arms a 3000 ms timeout. Last, it calls the SDK's loadRewardVideoAd
 * with a listener that holds the round callback and the owner's adCallback.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import java.util.HashMap;

import cj.mobile.adapter.KsAdAdapter;

import ad.adapter.KsRewardVideoListener;

import callback.RewardCallback;

import core.AdCallback;
import core.AdConfig;
import core.AdReporter;

import util.StringUtil;

public class KsLoadTask implements Runnable {
    public KsLoadTask(RewardAdManager owner, String id, boolean b, String tk, int ecpm, AdCallback callback) {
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
    public final String token;
    public final int sort;

    @Override
    public void run() {
        HashMap<String, KsAdAdapter> map = owner.ksAds;
        KsAdAdapter adapter = new KsAdAdapter();
        adapter.bidding = bidding;
        map.put(posId, adapter);
        KsAdAdapter ad = owner.ksAds.get(posId);
        ad.ratio = owner.ratio;
        ad.token = token;
        // The entry's sort value serves as this adapter's bid ecpm for waterfall and bid loads
        // alike.
        ad.bidEcpm = sort;
        Context context = owner.context;
        String requestId = owner.requestId;
        String id = posId;
        String advertId = owner.advertId;
        RewardCallback adCallback = owner.adCallback;
        AdCallback callback = listener;
        // SDK setup runs on each load, before the adapter's callback and ids are set.
        ad.initSdk(context, AdConfig.ksAppId);
        ad.loadCallback = callback;
        ad.posId = id;
        ad.reportId = requestId;
        ad.adType = 5;
        ad.logTag = "reward";
        StringUtil.logLoad("ks-", id, ad.bidding ? StringUtil.concat("reward-load", "-bidding") : "reward-load");
        // This id's timeout flag starts at false before the timer is armed.
        ad.timeoutFlags.put(id, Boolean.FALSE);
        // The position id must be a decimal number. Otherwise Long.valueOf throws
        // NumberFormatException before the request is reported or the timer armed.
        KsScene scene = new KsScene.Builder(Long.valueOf(id)).build();
        AdReporter.reportRequest("ks", id, requestId);
        Message msg = new Message();
        msg.obj = id;
        ad.timeoutHandler.sendMessageDelayed(msg, 3000L);
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsRewardVideoListener(ad, id, requestId, callback, context, advertId, adCallback));
    }
}
