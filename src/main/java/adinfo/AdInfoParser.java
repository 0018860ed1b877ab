package adinfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import dialog.AdInstance;

/** Reads /ad/mat material, and keeps the loaded own ads by request id for their screens. */
public class AdInfoParser {
    public static Map<String, AdInstance> adInstances = new HashMap<>();

    public static AdInfo2 parse(JSONObject data) {
        AdInfo2 info = new AdInfo2();
        if (data == null) {
            return info;
        }
        info.videoUrl = data.optString("videoUrl");
        info.imageUrl = data.optString("imageUrl");
        info.skipSeconds = data.optInt("skipSeconds");
        info.adType = data.optInt("adType");
        info.clickData = data.optString("clickData");
        info.uid = data.optString("uid");
        return info;
    }
}
