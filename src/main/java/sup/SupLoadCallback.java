package sup;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import adinfo.AdInfoParser;
import core.AdConfig;
import core.AdLoadCallback;
import core.AdReporter;
import log.AdLog;

/**
 * Takes the /ad/mat answer of a full-screen material request: code 1 gives the request its material
 * and answers the request's callback at its price; anything else fails it. Answers arrive on the
 * main thread.
 */
public class SupLoadCallback implements AdLoadCallback {
    public final SupAdRequest request;

    public SupLoadCallback(SupAdRequest request, Context context, SupListener listener) {
        this.request = request;
    }

    @Override
    public void onFailure(IOException e) {
        answer("net-" + e);
    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("code") == 1) {
                request.adInfo = AdInfoParser.parse(json.optJSONObject("data"));
            }
            answer(json.optInt("code") + "---" + json.optString("message"));
        } catch (JSONException e) {
            answer("json-" + e);
        }
    }

    private void answer(final String reason) {
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.adInfo == null) {
                    AdReporter.reportFail("sup", "sup", request.requestId, reason);
                    AdLog.log("sup", "mat-" + request.requestId + "-" + reason);
                    request.callback.onFail("sup", "sup");
                    return;
                }
                AdReporter.reportLoaded("sup", request.price, 0, "sup", request.requestId);
                request.callback.onSuccess("sup", "sup", request.price);
            }
        });
    }
}
