/*
 * Holds per-request state for a splash or native load, with a main-looper handler that settles the
 * request as timed out.
 */
package ad.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.SplashAd;

import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class SplashHolder {
    public SplashAd splashAd;
    public NativeAd nativeAd;

    public String requestId;
    public AdCallback callback;
    public Boolean timedOut;
    public View adView;
    public int ecpm;
    public int ratio;
    public boolean bidding;
    public String adKey;
    /**
     * A message carrying the position id in obj fails the request unless timedOut is already set.
     * The flag is set first, so any later check of timedOut sees the request as settled.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String posId = (String) msg.obj;
            if (timedOut) {
                return;
            }

            timedOut = true;
            StringUtil.logJoin("as-", posId, "----timeOut", requestId);
            AdReporter.reportFail("as", posId, adKey, "timeOut");
            callback.onFail("as", posId);
        }
    };

    public void clear() {
    }
}
