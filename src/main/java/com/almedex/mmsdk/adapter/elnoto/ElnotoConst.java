/*
 * Gathers the map keys the adapter reads and writes, plus static helpers that turn SDK ad objects
 * (splash, full-screen video, reward video, express and feed ads) into a flat map of network and
 * pricing details. getNetworkMapOnLoaded copies the ad's media extra info and then calls
 * fillBestEcpm to overlay the highest-priced network's details. getNetworkMapOnShowed overlays the
 * details of the network actually shown, and both paths funnel into fillMap, which writes the same
 * fixed set of keys. getMediationAdSlot turns a caller's params map into a slot builder. Two
 * static fields hold process-wide SDK configuration that setters store and getters hand back, so
 * they stay null until set.
 */
package com.almedex.mmsdk.adapter.elnoto;

import android.util.Log;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.almedex.mmsdk.core.api.XQMSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 常量
 */
@SuppressWarnings("WeakerAccess")
public class ElnotoConst {
    static String TAG = ElnotoConst.class.getSimpleName();

    /**
     * Shared static state with no locking; whatever setTtCustomController last stored is what
     * later getter calls return.
     */
    static TTCustomController ttCustomController;
    /**
     * Same pattern for the mediation config builder: null until setMediationConfigBuilder runs.
     */
    static MediationConfig.Builder mMediationConfigBuilder;

    // 以下是ad load方法返回map, ad show方法传入或者返回map 可能用到的key
    public static final String ERROR_MSG = "error_msg";
    //seg_id
    public static final String SEGMENT_ID = "segment_id";

    public static final String PRIME_RIT = "prime_rit";

    //实验id
    public static final String AB_TEST_ID = "ab_test_id";

    //透传给渠道信息
    public static final String CHANNEL = "channel";
    public static final String SUB_CHANNEL = "sub_channel";

    //展示出价
    public static final String ECPM = "ecpm";

    //bidding type
    public static final String REQ_BIDDING_TYPE = "bidding_type";

    //预算追踪
    public static final String CUSTOM_SDK_NAME = "custom_sdk_name";

    //分量追踪
    public static final String REQUEST_ID = "request_id";
    public static final String TRANS_ID = "transId";

    public static final String SCENARIO_ID = "scenario_id";

    public static final String RIT_TYPE = "rit_type";
    public static final String SUB_RIT_TYPE = "sub_rit_type";

    //自定义透传数据
    public static final String CUSTOM_DATA = "custom_data";
    public static final String LEVEL_TAG = "level_tag";
    public static final String SDK_NAME = "sdk_name";
    public static final String SLOT_ID = "slot_id";
    public static final String GM_POLICY = "gm_policy";

    public static class MEDIATION_EXTRA {
        /**
         * 配合帐号设置的奖励数额，传入reward相关数据，map格式，key固定为，"reward_bundle"，String value
         */
        public static final String REWARD_BUNDLE = "reward_bundle";

    }

    /**
     * These keys are read only from the params map passed to getMediationAdSlot; the key names
     * themselves are never set on the builder.
     */
    public static class LOCAL_EXTRA {
        /**
         * getExtraObject setExtraObject 的mapobj集合
         */
        public static final String EXTRA_OBJ_MAP = "extra_obj_map";
        /**
         * 传递 MediationAdSlot.Builder 配置
         */
        public static final String MEDIATION_AD_SLOT_BUILDER = "mediation_ad_slot_builder";
    }

    /**
     * Always returns a non-null map. For an ad of none of the five listed types, only the
     * best-ecpm step can add entries, and since it finds nothing for such an ad, the map comes
     * back empty.
     */
    public static Map<String, Object> getNetworkMapOnLoaded(Object ad) {
        Map<String, Object> showMap = new HashMap<>();
        try {
            Map<String, Object> mediaExtraInfo = null;
            if (ad instanceof CSJSplashAd) {
                CSJSplashAd csjSplashAd = (CSJSplashAd) ad;
                mediaExtraInfo = csjSplashAd.getMediaExtraInfo();
            } else if (ad instanceof TTFullScreenVideoAd) {
                TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd) ad;
                mediaExtraInfo = ttFullScreenVideoAd.getMediaExtraInfo();
            } else if (ad instanceof TTRewardVideoAd) {
                TTRewardVideoAd rewardAd = (TTRewardVideoAd) ad;
                mediaExtraInfo = rewardAd.getMediaExtraInfo();
            } else if (ad instanceof TTNativeExpressAd) {
                TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) ad;
                mediaExtraInfo = ttNativeExpressAd.getMediaExtraInfo();
            }else if (ad instanceof TTFeedAd) {
                TTFeedAd ttFeedAd = (TTFeedAd) ad;
                mediaExtraInfo = ttFeedAd.getMediaExtraInfo();
            }
            // A null or empty media extra map contributes nothing; an exception in this block is
            // swallowed, and the method goes on to the best-ecpm step.
            if (mediaExtraInfo != null && mediaExtraInfo.size() > 0) {
                showMap.putAll(mediaExtraInfo);
            }
        } catch (Throwable ignore) {
        }

        // Runs after the copy, so best-ecpm values overwrite media extra entries under the same
        // keys, for example sdk_name or slot_id.
        fillBestEcpm(ad, showMap);
        if (XQMSDK.isLogDebug()) {
            Log.e(TAG, "getNetworkMapOnLoaded: " + showMap);
        }
        return showMap;
    }

    /**
     * 填充预算最高的adn 信息
     */
    public static void fillBestEcpm(Object ad, Map<String, Object> showMap) {
        try {
            MediationAdEcpmInfo showEcpmInfo = null;
            if (ad instanceof CSJSplashAd) {
                CSJSplashAd csjSplashAd = (CSJSplashAd) ad;
                // Any exception in these calls, such as a null mediation manager, is swallowed at
                // the end, so the caller just gets fewer entries.
                showEcpmInfo = csjSplashAd.getMediationManager().getBestEcpm();
            } else if (ad instanceof TTFullScreenVideoAd) {
                TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd) ad;
                showEcpmInfo = ttFullScreenVideoAd.getMediationManager().getBestEcpm();
            } else if (ad instanceof TTRewardVideoAd) {
                TTRewardVideoAd rewardAd = (TTRewardVideoAd) ad;
                showEcpmInfo = rewardAd.getMediationManager().getBestEcpm();
            } else if (ad instanceof TTNativeExpressAd) {
                TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) ad;
                showEcpmInfo = ttNativeExpressAd.getMediationManager().getBestEcpm();
            }else if (ad instanceof TTFeedAd) {
                TTFeedAd ttFeedAd = (TTFeedAd) ad;
                showEcpmInfo = ttFeedAd.getMediationManager().getBestEcpm();
            }
            if (showMap == null) {
                showMap = new HashMap<>(8);
            }
            fillMap(showMap, showEcpmInfo);
            if (XQMSDK.isLogDebug()) {
                Log.e(TAG, "getNetworkMapOnShowed: " + showMap + ", showEcpmInfo: " + showEcpmInfo);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Unlike fillBestEcpm, this reads getShowEcpm and returns a map: a fresh one when showMap is
     * null, the caller's own map otherwise, or null if anything throws, so callers must check for
     * null.
     */
    public static Map<String, Object> getNetworkMapOnShowed(Object ad, Map<String, Object> showMap) {
        try {

            MediationAdEcpmInfo showEcpmInfo = null;
            if (ad instanceof CSJSplashAd) {
                CSJSplashAd csjSplashAd = (CSJSplashAd) ad;
                showEcpmInfo = csjSplashAd.getMediationManager().getShowEcpm();
            } else if (ad instanceof TTFullScreenVideoAd) {
                TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd) ad;
                showEcpmInfo = ttFullScreenVideoAd.getMediationManager().getShowEcpm();
            } else if (ad instanceof TTRewardVideoAd) {
                TTRewardVideoAd rewardAd = (TTRewardVideoAd) ad;
                showEcpmInfo = rewardAd.getMediationManager().getShowEcpm();
            } else if (ad instanceof TTNativeExpressAd) {
                TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) ad;
                showEcpmInfo = ttNativeExpressAd.getMediationManager().getShowEcpm();
            }else if (ad instanceof TTFeedAd) {
                TTFeedAd ttFeedAd = (TTFeedAd) ad;
                showEcpmInfo = ttFeedAd.getMediationManager().getShowEcpm();
            }

            if (showMap == null) {
                showMap = new HashMap<>(8);
            }
            fillMap(showMap, showEcpmInfo);
            if (XQMSDK.isLogDebug()) {
                Log.e(TAG, "getNetworkMapOnShowed: " + showMap + ", showEcpmInfo: " + showEcpmInfo);
            }
        } catch (Throwable e) {
            return null;
        }
        return showMap;
    }

    /**
     * Does nothing when no ecpm info is available. Otherwise it puts 15 fixed keys, overwriting
     * earlier values and storing nulls as returned, plus custom_data when present.
     * ElnotoAdInfo.handleMediaMap reads sdk_name, slot_id, scenario_id and bidding_type back out
     * of such a map, so its casts depend on the types these getters return.
     */
    private static void fillMap(Map<String, Object> showMap, MediationAdEcpmInfo showEcpmInfo) {
        if (showEcpmInfo != null) {
            showMap.put(SDK_NAME, showEcpmInfo.getSdkName());
            showMap.put(SLOT_ID, showEcpmInfo.getSlotId());

            showMap.put(ECPM, showEcpmInfo.getEcpm());
            showMap.put(REQUEST_ID, showEcpmInfo.getRequestId());
            showMap.put(REQ_BIDDING_TYPE, showEcpmInfo.getReqBiddingType());
            showMap.put(SEGMENT_ID, showEcpmInfo.getSegmentId());
            showMap.put(AB_TEST_ID, showEcpmInfo.getAbTestId());
            showMap.put(CHANNEL, showEcpmInfo.getChannel());
            showMap.put(SUB_CHANNEL, showEcpmInfo.getSubChannel());
            showMap.put(CUSTOM_SDK_NAME, showEcpmInfo.getCustomSdkName());
            showMap.put(SCENARIO_ID, showEcpmInfo.getScenarioId());

            showMap.put(SUB_RIT_TYPE, showEcpmInfo.getSubRitType());
            showMap.put(LEVEL_TAG, showEcpmInfo.getLevelTag());

            showMap.put(RIT_TYPE, showEcpmInfo.getRitType());

            showMap.put(ERROR_MSG, showEcpmInfo.getErrorMsg());

            Map<String, String> customData = showEcpmInfo.getCustomData();

            // Custom data is stored as one JSON string, e.g. {"k":"v"}, rather than as a nested
            // map; a failed conversion leaves any earlier custom_data value in place.
            if (customData != null) {
                try {
                    JSONObject jsonObject = new JSONObject(customData);
                    String json = jsonObject.toString();
                    showMap.put(CUSTOM_DATA, json);
                } catch (Throwable ignore) {
                }
            }
        }
    }

    public static TTCustomController getTtCustomController() {
        return ttCustomController;
    }

    public static void setTtCustomController(TTCustomController ttCustomController) {
        ElnotoConst.ttCustomController = ttCustomController;
    }

    //封装业务参数
    public static MediationAdSlot.Builder getMediationAdSlot(Map<String, Object> paramsMap) {
        // paramsMap must not be null, because the containsKey calls below are outside any try.
        // Only the four named policy keys and a JSONObject custom value are copied into the
        // usePolicy map.
        HashMap<Object, Object> usePolicyMap = new HashMap<>();
        // containsKey rather than a null check, so a key present with a null value is still copied
        // as null.
        if (paramsMap.containsKey("adLoad")) {
            usePolicyMap.put("adLoad", paramsMap.get("adLoad"));
        }

        if (paramsMap.containsKey("pageId")) {
            usePolicyMap.put("pageId", paramsMap.get("pageId"));
        }

        if (paramsMap.containsKey("adGap")) {
            usePolicyMap.put("adGap", paramsMap.get("adGap"));
        }

        if (paramsMap.containsKey("sectionId")) {
            usePolicyMap.put("sectionId", paramsMap.get("sectionId"));
        }
        Object custom = paramsMap.get("custom");
        // A custom value of any other type, such as a String holding JSON, is dropped.
        if (custom instanceof JSONObject) {
            usePolicyMap.put("custom", custom);
        }
        MediationAdSlot.Builder builder = new MediationAdSlot.Builder();
        try {
            // The policy map is set under the usePolicy extra key even when it is empty.
            builder.setExtraObject("usePolicy", usePolicyMap);
        } catch (Throwable ignore) {
        }
        try {
            //设置extra
            Object extraObjMap = paramsMap.get(LOCAL_EXTRA.EXTRA_OBJ_MAP);
            // Keys are cast to String unchecked. A non-String key throws inside the loop, and the
            // catch stops the remaining entries; entries already set stay on the builder.
            if (extraObjMap != null && extraObjMap instanceof Map) {
                for (Map.Entry<String, Object> item : ((Map<String, Object>) extraObjMap).entrySet()) {
                    String key = item.getKey();
                    Object value = item.getValue();
                    builder.setExtraObject(key, value);

                    if (XQMSDK.isLogDebug()) {
                        Log.e(TAG, "getMediationAdSlot: setExtraObject key=" + key + ", value=" + value);
                    }
                }
            }
        } catch (Throwable e) {
            if (XQMSDK.isLogDebug()) {
                Log.e(TAG, "getMediationAdSlot: setExtraObject error", e);
            }
        }
        //开发者传入的 Builder 替换默认 Builder
        try {
            // A caller-supplied builder is returned as is, so the usePolicy map and extra_obj_map
            // entries set above are discarded; the caller's builder must carry any of them itself.
            Object builderObj = paramsMap.get(LOCAL_EXTRA.MEDIATION_AD_SLOT_BUILDER);
            if (builderObj != null && builderObj instanceof MediationAdSlot.Builder) {
                builder = (MediationAdSlot.Builder) builderObj;
                if (XQMSDK.isLogDebug()) {
                    Log.e(TAG, "getMediationAdSlot: MediationAdSlot.Builder reset by dev, builder=" + builder);
                }
            }
        } catch (Throwable e) {
            if (XQMSDK.isLogDebug()) {
                Log.e(TAG, "getMediationAdSlot: MediationAdSlot.Builder error", e);
            }
        }
        return builder;
    }

    public static MediationConfig.Builder getMediationConfigBuilder() {
        return mMediationConfigBuilder;
    }

    public static void setMediationConfigBuilder(MediationConfig.Builder mediationConfigBuilder) {
        ElnotoConst.mMediationConfigBuilder = mediationConfigBuilder;
    }

    /**
     * Returns at once unless debug logging is on, so none of the ad getters run otherwise.
     */
    public static void print(String TAG, TTFeedAd ad) {
        if (!XQMSDK.isLogDebug()) {
            return;
        }
        Log.i(TAG, "native material:" +
                "\ngetTitle:" + ad.getTitle() +
                "\ngetDescriptionText:" + ad.getDescription() +
                "\ngetAdView:" + ad.getAdView() +
                "\ngetIconImageUrl:" + ad.getIcon().getImageUrl() +
                "\ngetAdViewWidth:" + ad.getAdViewWidth() +
                "\ngetAdViewHeight:" + ad.getAdViewHeight() +
                "\ngetAppScore:" + ad.getAppScore() +
                "\ngetAppCommentNum:" + ad.getAppCommentNum() +
                "\ngetCallToActionText:" + ad.getButtonText() +
                "\ngetAdLogo:" + ad.getAdLogo() +
                "\ngetSource:" + ad.getSource()
        );
    }
}
