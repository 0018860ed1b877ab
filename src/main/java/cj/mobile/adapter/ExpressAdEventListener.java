/*
 * Event callbacks of a "qm" multi-ad object shown as an express ad: video error, exposure, click,
 * close, failure, play start, progress, completion and draw action. The listener keeps the
 * container the ad is placed in.
 */
package cj.mobile.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.hailiang.advlib.core.IMultiAdObject;

public class ExpressAdEventListener implements IMultiAdObject.ADEventListener {

    public final ViewGroup container;

    public ExpressAdEventListener(QmAdapter adapter, ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onAdVideoError(View view, int i) {
    }

    @Override
    public void onAdExpose() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdFailed(String s) {
    }

    @Override
    public void onVideoAdStartPlay() {
    }

    @Override
    public void onVideoAdPlayCompleted() {

    }

    @Override
    public void onVideoProgress(long l) {

    }

    @Override
    public void onDrawActionEvent(int i) {

    }
}
