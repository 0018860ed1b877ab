/*
 * Runnable that initializes and then starts ATSDK with the app id and key. It logs the version
 * reported by the holder and the milliseconds both calls took under init-tk.
 */
package ad.adapter;

import android.content.Context;

import com.anythink.core.api.ATSDK;

import log.AdLog;
import util.StringUtil;

public class TopOnInitTask implements Runnable {
    public final AnyThinkAdWrapper holder;
    public final Context context;
    public final String appId;
    public final String appKey;

    public TopOnInitTask(AnyThinkAdWrapper anyThinkAdWrapper, Context context, String appId, String appKey) {
        this.holder = anyThinkAdWrapper;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        // init runs before start, so the SDK already has its app id and key when it is started.
        ATSDK.init(this.context, this.appId, this.appKey);
        ATSDK.start();
        long currentTimeMillis1 = System.currentTimeMillis();
        AdLog.log("init-tk", StringUtil.newBuilder("version-").append(this.holder.getSdkVersion()).append(":").append(currentTimeMillis1 - currentTimeMillis).toString());
    }
}
