package sup;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import adinfo.AdInfoParser;
import core.AdLoadCallback;
import log.AdLog;

/** Takes the /ad/mat answer of a full-screen material request: code 1 gives the request its material. */
public class SupLoadCallback implements AdLoadCallback {
    public final SupAdRequest request;

    public SupLoadCallback(SupAdRequest request, Context context, SupListener listener) {
        this.request = request;
    }

    @Override
    public void onFailure(IOException e) {
        AdLog.log("sup", "mat-" + request.requestId + "-" + e);
    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("code") == 1) {
                request.adInfo = AdInfoParser.parse(json.optJSONObject("data"));
            } else {
                AdLog.log("sup", "mat-" + request.requestId + "-" + json.optInt("code") + "---" + json.optString("message"));
            }
        } catch (JSONException e) {
            AdLog.log("sup", "mat-" + request.requestId + "-" + e);
        }
    }
}
