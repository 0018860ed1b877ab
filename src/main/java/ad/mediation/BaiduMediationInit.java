/*
 * Lazily created singleton that initializes the Baidu ads SDK for the AnyThink mediation layer,
 * using the "appid" entry of serverExtras as the app id. Both initSDK methods are synchronized, so
 * concurrent callers initialize the SDK at most once; later calls only report success. Any
 * throwable is passed to callback.onFail and leaves initialized false, so a later call tries
 * again.
 */
package ad.mediation;

import android.content.Context;

import ad.adapter.BaiduAdState;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.baidu.mobads.sdk.api.BDAdConfig;

import java.util.Map;

public class BaiduMediationInit extends ATInitMediation {

    /**
     * volatile makes the double-checked locking in getInstance work: another thread cannot see a
     * reference to a partly constructed instance.
     */
    private static volatile BaiduMediationInit instance;

    private boolean initialized;

    private BaiduMediationInit() {
    }

    public static BaiduMediationInit getInstance() {
        if (instance == null) {
            synchronized (BaiduMediationInit.class) {
                if (instance == null) {
                    instance = new BaiduMediationInit();
                }
            }
        }
        return instance;
    }

    public synchronized void initSDK(Context context, Map<String, Object> serverExtras) {
        initSDK(context, serverExtras, null);
    }

    @Override
    public synchronized void initSDK(Context context, Map<String, Object> serverExtras, MediationInitCallback callback) {
        try {
            if (!initialized) {
                new BDAdConfig.Builder()
                        .setAppsid(String.valueOf(serverExtras.get("appid")))
                        .build(context)
                        .init();
                if (callback != null) callback.onSuccess();
                // The flag is set only after init and onSuccess both return. If either throws,
                // initialized stays false and the callback also receives onFail.
                initialized = true;
            } else if (callback != null) callback.onSuccess();
        } catch (Throwable e) {
            if (callback != null) callback.onFail(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public String getNetworkName() {
        return "Custom BD";
    }

    @Override
    public String getNetworkVersion() {
        return BaiduAdState.SDK_VERSION;
    }
}
