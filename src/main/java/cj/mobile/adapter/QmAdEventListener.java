package cj.mobile.adapter;

import android.view.View;

import com.hailiang.advlib.core.IMultiAdObject;

/**
 * Event listener for "qm" ads, covering load failure, exposure, click, close, video play and
 * progress callbacks. Exposure, click and close go to the adapter's banner callback.
 */
public class QmAdEventListener implements IMultiAdObject.ADEventListener {
    public final QmAdapter adapter;

    public QmAdEventListener(QmAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onVideoAdStartPlay() {
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onAdFailed(String s) {
    }

    @Override
    public void onAdVideoError(View view, int i) {
    }

    /**
     * 广告曝光
     */
    @Override
    public void onAdExpose() {
        adapter.bannerCallback.onShow();
    }

    @Override
    public void onAdClick() {
        adapter.bannerCallback.onClick();
    }

    @Override
    public void onAdClose() {
        adapter.bannerCallback.onClose();
    }

    @Override
    public void onVideoAdPlayCompleted() {
    }

    @Override
    public void onVideoProgress(long currTime) {
    }

    @Override
    public void onDrawActionEvent(int actionEvent) {
    }
}
