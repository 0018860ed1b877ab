/*
 * Stand-in for the Kuaishou ad SDK: a content page whose fragment shows the network's plain AD
 * placeholder (StandinView).
 */
package com.kwad.sdk.api;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import standin.sdk.StandinView;

public class KsContentPage {
    public interface PageListener {
    }

    public interface VideoListener {
    }

    public void setAddSubEnable(boolean enable) {
    }

    public void setPageListener(PageListener listener) {
    }

    public void setVideoListener(VideoListener listener) {
    }

    public Fragment getFragment() {
        return new PageFragment();
    }

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return StandinView.create(inflater.getContext(), Color.rgb(194, 24, 91), null, null, null);
        }
    }
}
