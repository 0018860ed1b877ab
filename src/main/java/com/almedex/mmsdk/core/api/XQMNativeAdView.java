package com.almedex.mmsdk.core.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The app's native ad container, naming the views that show each asset.
 */
public class XQMNativeAdView extends FrameLayout {
    View mainView;
    View titleTextView;
    View bodyTextView;
    View advertiserTextView;
    View iconImageView;
    View callToActionButton;
    ViewGroup optionsContentViewGroup;
    ViewGroup mediaContentViewGroup;
    View dislikeView;

    public XQMNativeAdView(Context context) {
        super(context);
    }

    public View getMainView() {
        return mainView;
    }

    public View getTitleTextView() {
        return titleTextView;
    }

    public View getBodyTextView() {
        return bodyTextView;
    }

    public View getAdvertiserTextView() {
        return advertiserTextView;
    }

    public View getIconImageView() {
        return iconImageView;
    }

    public View getCallToActionButton() {
        return callToActionButton;
    }

    public ViewGroup getOptionsContentViewGroup() {
        return optionsContentViewGroup;
    }

    public ViewGroup getMediaContentViewGroup() {
        return mediaContentViewGroup;
    }

    public View getDislikeView() {
        return dislikeView;
    }
}
