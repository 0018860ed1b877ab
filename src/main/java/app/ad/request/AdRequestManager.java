package app.ad.request;

import android.os.Handler;
import android.os.Looper;

import com.alliance.ssp.ad.bean.Material;
import com.alliance.ssp.ad.bean.SAAllianceAdData;
import com.alliance.ssp.ad.bean.SAAllianceEngineData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.AdLoadCallback;
import core.AdReporter;

/**
 * Sends ad requests to the ad server's /ad/feed (POST {posId, count, page}, through AdReporter.post,
 * so backend.url applies) and answers on the main thread: code 1 gives the ads' data
 * {restype, material:{tempid, imgurl, videourl, desc}} as SAAllianceEngineData; another code, an
 * unreadable answer or a network error gives onFailure.
 */
public class AdRequestManager {
    public static final String FEED_URL = "https://api.adhost.example/ad/feed";

    public static void execute(final AdRequest2 request) {
        Map<String, Object> params = new HashMap<>();
        params.put("posId", request.posId);
        params.put("count", request.count);
        params.put("page", request.page);
        final Handler main = new Handler(Looper.getMainLooper());
        AdReporter.post(null, FEED_URL, params, new AdLoadCallback() {
            @Override
            public void onFailure(IOException e) {
                main.post(() -> request.callback.onFailure(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject answer = new JSONObject(body);
                    if (answer.optInt("code") != 1) {
                        main.post(() -> request.callback.onFailure(answer.optInt("code"), answer.optString("message")));
                        return;
                    }
                    JSONArray data = answer.getJSONArray("data");
                    List<SAAllianceAdData> ads = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject ad = data.getJSONObject(i);
                        JSONObject m = ad.getJSONObject("material");
                        ads.add(new SAAllianceAdData(ad.optInt("restype"), new Material(m.optString("tempid"),
                                m.optString("imgurl"), m.optString("videourl"), m.optString("desc"))));
                    }
                    main.post(() -> request.callback.onSuccess(new SAAllianceEngineData(ads)));
                } catch (JSONException e) {
                    main.post(() -> request.callback.onFailure(-2, "数据解析错误"));
                }
            }
        });
    }
}
