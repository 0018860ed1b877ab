/*
 * Holds constants and helpers shared by the adapter: key strings, a mapping from SDK ad formats to
 * numeric format codes held as strings, and a debug dump of native ad material. Both helpers are
 * static and keep no state. The dump writes to the Android log only while ATSDK reports network
 * log debugging as on; otherwise a call costs one flag check.
 */
package com.almedex.mmsdk.adapter.taku;

import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNativeMaterial;
import com.almedex.mmsdk.core.api.XQMAdFormat;

public class TakuConst {

    /**
     * Key names read by other code as map or config keys, so their string values must stay stable.
     */
    public static final String PL_CUSTOM_MAP = "xqm_pl_custom_map";
    public static final String SPLASH_FETCH_TIMEOUT = "splash_fetch_timeout";

    /**
     * Maps a format to its code string: NATIVE "0", REWARDED "1", BANNER "2", INTERSTITIAL "3",
     * APP_OPEN "4". MREC, LEADER, null and any other format return an empty string, since equals
     * is called on the constants and equals on null is false.
     */
    public static String getFormatString(XQMAdFormat format){
        if(XQMAdFormat.NATIVE.equals(format)){
            //0：信息流
            return "0";
        }else if(XQMAdFormat.REWARDED.equals(format)){
            //1：激励
            return "1";
        }else if(XQMAdFormat.BANNER.equals(format)){
            //2：Banner
            return "2";
        }else if(XQMAdFormat.INTERSTITIAL.equals(format)){
            //3：插屏
            return "3";
        }else if(XQMAdFormat.APP_OPEN.equals(format)){
            //4：开屏
            return "4";
        }else{
            return "";
        }
    }

    public static void print(String tag, ATNativeMaterial material)
    {
        // Returns before touching the material, so nothing is read or built unless debug logging
        // is enabled.
        if (!ATSDK.isNetworkLogDebug()){
            return;
        }
        String adSourceType = material.getAdType();
        // Ad type "1" is logged as video together with its duration, "2" as image, and any other
        // value as unknown.
        switch (adSourceType) {
            case "1":
                Log.i(tag, "Ad source type: Video, video duration: " + material.getVideoDuration());
                break;
            case "2":
                Log.i(tag, "Ad source type: Image");
                break;
            default:
                Log.i(tag, "Ad source type: Unknown");
                break;
        }

        // Only native types 1 and 2 get a label; other values skip this line, though the raw value
        // still appears in the full dump below.
        int nativeType = material.getNativeType();
        if (nativeType == 1) {
            Log.i(tag, "Native type: Feed");
        } else if (nativeType == 2) {
            Log.i(tag, "Native type: Patch");
        }

        // Collects every material field into one multi-line message so the whole dump arrives as a
        // single log entry; getNativeType appears twice in it.
        StringBuilder materialInfo = new StringBuilder();
        materialInfo.append("show native material:");
        materialInfo.append("\ngetTitle:").append(material.getTitle());
        materialInfo.append("\ngetDescriptionText:").append(material.getDescriptionText());
        materialInfo.append("\ngetNativeType:").append(material.getNativeType());
        materialInfo.append("\ngetAdMediaView:").append(material.getAdMediaView());
        materialInfo.append("\ngetAdIconView:").append(material.getAdIconView());
        materialInfo.append("\ngetIconImageUrl:").append(material.getIconImageUrl());
        materialInfo.append("\ngetMainImageUrl:").append(material.getMainImageUrl());
        materialInfo.append("\ngetMainImageWidth:").append(material.getMainImageWidth());
        materialInfo.append("\ngetMainImageHeight:").append(material.getMainImageHeight());
        materialInfo.append("\ngetVideoWidth:").append(material.getVideoWidth());
        materialInfo.append("\ngetVideoHeight:").append(material.getVideoHeight());
        materialInfo.append("\ngetAppPrice:").append(material.getAppPrice());
        materialInfo.append("\ngetAppCommentNum:").append(material.getAppCommentNum());
        materialInfo.append("\ngetCallToActionText:").append(material.getCallToActionText());
        materialInfo.append("\ngetStarRating:").append(material.getStarRating());
        materialInfo.append("\ngetVideoUrl:").append(material.getVideoUrl());
        materialInfo.append("\ngetAdChoiceIconUrl:").append(material.getAdChoiceIconUrl());
        materialInfo.append("\ngetAdFrom:").append(material.getAdFrom());
        materialInfo.append("\ngetImageUrlList:").append(material.getImageUrlList());
        materialInfo.append("\ngetNetworkInfoMap:").append(material.getNetworkInfoMap());
        materialInfo.append("\ngetAdAppInfo:").append(material.getAdAppInfo());
        materialInfo.append("\ngetNativeAdInteractionType:").append(material.getNativeAdInteractionType());
        materialInfo.append("\ngetVideoDuration:").append(material.getVideoDuration());
        materialInfo.append("\ngetAdvertiserName:").append(material.getAdvertiserName());
        materialInfo.append("\ngetNativeType:").append(material.getNativeType());
        materialInfo.append("\ngetAdType:").append(material.getAdType());
        materialInfo.append("\ngetNativeCustomVideo:").append(material.getNativeCustomVideo());
        materialInfo.append("\ngetAdLogo:").append(material.getAdLogo());
        materialInfo.append("\ngetNativeExpressWidth:").append(material.getNativeExpressWidth());
        materialInfo.append("\ngetNativeExpressHeight").append(material.getNativeExpressHeight());
        materialInfo.append("\n");

        Log.i(tag, materialInfo.toString());
    }
}
