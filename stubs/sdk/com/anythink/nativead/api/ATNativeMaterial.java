/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a native ad's material, as the SDK hands it over.
 */
package com.anythink.nativead.api;

import android.view.View;
import java.util.List;
import java.util.Map;

public interface ATNativeMaterial {
    String getAdType();

    double getVideoDuration();

    int getNativeType();

    String getTitle();

    String getDescriptionText();

    View getAdMediaView();

    View getAdIconView();

    String getIconImageUrl();

    String getMainImageUrl();

    int getMainImageWidth();

    int getMainImageHeight();

    int getVideoWidth();

    int getVideoHeight();

    double getAppPrice();

    int getAppCommentNum();

    String getCallToActionText();

    Double getStarRating();

    String getVideoUrl();

    String getAdChoiceIconUrl();

    String getAdFrom();

    List<String> getImageUrlList();

    Map<String, Object> getNetworkInfoMap();

    Object getAdAppInfo();

    int getNativeAdInteractionType();

    String getAdvertiserName();

    Object getNativeCustomVideo();

    Object getAdLogo();

    int getNativeExpressWidth();

    int getNativeExpressHeight();
}
