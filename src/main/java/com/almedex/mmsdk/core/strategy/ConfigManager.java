package com.almedex.mmsdk.core.strategy;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.almedex.mmsdk.core.api.XQMSDK;
import com.almedex.mmsdk.core.domain.UrlConstants;
import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.mediation2.ErrorInfo;
import com.almedex.mmsdk.core.net.BaseRequest;
import com.almedex.mmsdk.core.net.RequestCallback;
import com.almedex.mmsdk.core.tracking.OptPluginHandler;
import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.core.util.DeviceInfoUtil;
import com.almedex.mmsdk.core.util.PrefsUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The apps' strategies: asked of the strategy server (apiUrl, /v2/open/app) with the app id and
 * key, kept in memory and in preferences; the default is the app's local strategy asset
 * (setLocalStrategyAssetPath), or a placeholder with default values.
 */
public class ConfigManager {
    /** How a strategy request went; the init type says where the strategy came from (1: the server). */
    public interface StrategyCallback {
        void onSuccess(String initType, AdStrategy strategy);

        void onStrategyAfterTimeout(String initType, AdStrategy strategy);

        void onFailed(String error);
    }

    /** Told the strategy that a load goes by, or why there is none. */
    public interface ConfigListener {
        void onStrategyLoaded(AdStrategy strategy);

        void onFailed(String error);
    }

    private static ConfigManager instance;
    private final Context context;
    private final Map<String, AdStrategy> strategies = new ConcurrentHashMap<>();
    private String localStrategyAssetPath;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setLocalStrategyAssetPath(String path) {
        localStrategyAssetPath = path;
    }

    /** The app's last strategy from the server, or an invalid one when there is none. */
    public AdStrategy getStrategy(String appId) {
        if (appId == null) {
            return AdStrategy.invalid();
        }
        AdStrategy strategy = strategies.get(appId);
        if (strategy == null) {
            String saved = PrefsUtils.getString(context, "xqmsdk_sdk", "strategy_" + appId, "");
            try {
                strategy = TextUtils.isEmpty(saved) ? AdStrategy.invalid() : new AdStrategy(new JSONObject(saved), false);
            } catch (Exception e) {
                strategy = AdStrategy.invalid();
            }
            strategies.put(appId, strategy);
        }
        return strategy;
    }

    /** The local strategy asset, or a placeholder with default values. */
    public AdStrategy getDefaultStrategy(String appId) {
        if (!TextUtils.isEmpty(localStrategyAssetPath)) {
            try (InputStream in = context.getAssets().open(localStrategyAssetPath)) {
                return new AdStrategy(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)), true);
            } catch (Exception e) {
                AdLog.error(AdLog.TAG, "read local strategy " + localStrategyAssetPath + " failed: " + e);
            }
        }
        return new AdStrategy(new JSONObject(), true);
    }

    /**
     * The strategy a load goes by: the one given when it is a real one, else the app's last one
     * from the server; with none, the load fails.
     */
    public void loadStrategy(AdStrategy strategy, ConfigListener listener) {
        if (strategy == null || strategy.isInvalid() || strategy.isPlaceholder()) {
            strategy = getStrategy(SdkContext.getInstance().getAppId());
        }
        if (strategy.isInvalid()) {
            listener.onFailed("Failed to load ad, no strategy");
        } else {
            listener.onStrategyLoaded(strategy);
        }
    }

    /** Forgets the strategies kept, so the next ones come from the server. */
    public void clear() {
        for (String appId : strategies.keySet()) {
            PrefsUtils.putString(context, "xqmsdk_sdk", "strategy_" + appId, "");
        }
        strategies.clear();
    }

    /**
     * Asks the server for the app's strategy. An answer that comes later than timeoutMillis (when
     * above 0) goes to onStrategyAfterTimeout; an unknown app or key, or no answer, to onFailed.
     */
    public void requestStrategy(final String appId, final String appKey, final long timeoutMillis, final StrategyCallback callback) {
        final long start = SystemClock.elapsedRealtime();
        BaseRequest request = new BaseRequest() {
            @Override
            protected String getUrl() {
                return UrlConstants.apiUrl;
            }

            @Override
            protected JSONObject getBody() throws Exception {
                JSONObject body = new JSONObject().put("app_id", appId).put("app_key", appKey)
                        .put("sdk_version", XQMSDK.getSDKVersionName())
                        .put("custom", new JSONObject(SdkContext.getInstance().getCustomRules()))
                        .put("device", DeviceInfoUtil.getDeviceInfo());
                OptPluginHandler handler = SdkContext.getInstance().getOptHandler();
                if (handler != null && handler.odHandler != null) {
                    handler.odHandler.fillRequestData(body, 0);
                }
                return body;
            }

            @Override
            protected Object parse(String answer) throws Exception {
                JSONObject json = new JSONObject(answer);
                if (json.optInt("code", -1) != 0) {
                    throw new Exception("code " + json.optInt("code", -1) + ": " + json.optString("msg"));
                }
                return new AdStrategy(json.getJSONObject("data"), false);
            }
        };
        request.callback = new RequestCallback() {
            @Override
            public void onProgress(int seq) {
            }

            @Override
            public void onSuccess(int seq, Object result) {
                AdStrategy strategy = (AdStrategy) result;
                strategies.put(appId, strategy);
                PrefsUtils.putString(context, "xqmsdk_sdk", "strategy_" + appId, strategy.toJson().toString());
                if (timeoutMillis > 0 && SystemClock.elapsedRealtime() - start > timeoutMillis) {
                    callback.onStrategyAfterTimeout("1", strategy);
                } else {
                    callback.onSuccess("1", strategy);
                }
            }

            @Override
            public void onFailure(int seq) {
                callback.onFailed("Failed to request strategy: network is not connected");
            }

            @Override
            public void onError(int seq, String res, ErrorInfo info) {
                callback.onFailed("Failed to request strategy: " + res);
            }
        };
        request.execute(0);
    }
}
