package com.almedex.mmsdk.core.api;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A loaded native ad's assets, built by its adapter; the adapter binds the app's views to it.
 */
public class XQMNativeAd {
    private final Builder builder;

    public XQMNativeAd(Builder builder) {
        this.builder = builder;
    }

    public View getMediaView() {
        return builder.mediaView;
    }

    public boolean isTemplateNativeAd() {
        return builder.templateNativeAd;
    }

    /** Binds the app's views; the adapter's subclass does it for its network. */
    public void prepareForInteraction(List<View> clickableViews, ViewGroup viewGroup) {
    }

    /** An image asset, given by its address. */
    public static class XQMNativeAdImage {
        public final Uri uri;

        public XQMNativeAdImage(Uri uri) {
            this.uri = uri;
        }
    }

    public static class Builder {
        boolean templateNativeAd;
        String title;
        String body;
        String callToAction;
        String advertiser;
        Double starRating;
        View mediaView;
        float mediaContentAspectRatio;
        XQMNativeAdImage icon;
        View optionsView;

        public Builder isTemplateNativeAd(boolean templateNativeAd) {
            this.templateNativeAd = templateNativeAd;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        public Builder setAdvertiser(String advertiser) {
            this.advertiser = advertiser;
            return this;
        }

        public Builder setStarRating(Double starRating) {
            this.starRating = starRating;
            return this;
        }

        public Builder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setMediaContentAspectRatio(float ratio) {
            this.mediaContentAspectRatio = ratio;
            return this;
        }

        public Builder setIcon(XQMNativeAdImage icon) {
            this.icon = icon;
            return this;
        }

        public Builder setOptionsView(View optionsView) {
            this.optionsView = optionsView;
            return this;
        }
    }
}
