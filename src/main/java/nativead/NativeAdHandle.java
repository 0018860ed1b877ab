package nativead;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ad.adapter.RewardAdCallback;
import adinfo.AdInfo2;
import adinfo.AdInfoParser;
import core.AdConfig;
import core.AdLoadCallback;
import core.AdReporter;
import log.AdLog;

/**
 * Loads an own ("sup") rewarded video's material from /ad/mat. A material with a video becomes
 * the bean that SupplyVideoActivity plays, its callback is registered under the request id, and the
 * load answers at the floor price; anything else fails the load. Answers arrive on the main thread.
 */
public class NativeAdHandle {
    public static final String MATERIAL_URL = "https://api.adhost.example/ad/mat";

    public AdInfo2 bean;
    public String posId;
    public String requestId;
    public int floorPrice;

    public NativeAdHandle setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public void load(Context context, String posId, String requestId, final RewardAdCallback callback) {
        this.posId = posId;
        this.requestId = requestId;
        Map<String, Object> body = new HashMap<>();
        body.put("rid", requestId);
        body.put("adType", 5);
        body.put("appKey", AdConfig.appKey);
        body.put("adKey", posId);
        body.put("price", floorPrice);
        body.put("timestamp", System.currentTimeMillis() / 1000);
        AdReporter.post(context, MATERIAL_URL, body, new AdLoadCallback() {
            @Override
            public void onFailure(IOException e) {
                answer(callback, null, "net-" + e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    AdInfo2 info = json.optInt("code") == 1 ? AdInfoParser.parse(json.optJSONObject("data")) : null;
                    answer(callback, info, json.optInt("code") + "-" + json.optString("message"));
                } catch (JSONException e) {
                    answer(callback, null, "json-" + e.getMessage());
                }
            }
        });
    }

    private void answer(final RewardAdCallback callback, final AdInfo2 info, final String reason) {
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info == null || info.videoUrl == null || info.videoUrl.isEmpty()) {
                    AdReporter.reportFail("sup", "sup", requestId, reason);
                    AdLog.log("reward", "sup-" + reason);
                    callback.loadListener.onFail("sup", "sup");
                    return;
                }
                bean = info;
                AdInfoParser.adInstances.put(requestId, callback);
                AdReporter.reportLoaded("sup", floorPrice, 0, "sup", requestId);
                callback.loadListener.onSuccess("sup", "sup", floorPrice);
            }
        });
    }
}
